/*
 * Gson type token that captures the generic type List of ProphetSrcBean for deserialization.
 */
package app.storage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import src.bean.ProphetSrcBean;

public class ProphetSrcListType extends TypeToken<List<ProphetSrcBean>> {
    public ProphetSrcListType(ProphetRepository repository) {
    }
}
