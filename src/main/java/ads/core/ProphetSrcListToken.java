/*
 * A Gson type token for List<ProphetSrcBean>, so the generic element type is kept for
 * deserialization.
 */
package ads.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import src.bean.ProphetSrcBean;

public final class ProphetSrcListToken extends TypeToken<List<ProphetSrcBean>> {
}
