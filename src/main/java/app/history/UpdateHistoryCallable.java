/*
 * Updates a list of history rows by id within one transaction and returns the summed count of
 * changed rows. An empty list returns 0, and a failure on any item also undoes the earlier items.
 */
package app.history;

import java.util.List;
import java.util.concurrent.Callable;

public class UpdateHistoryCallable implements Callable {
    public final HistoryDaoImpl dao;
    public final List items;

    public UpdateHistoryCallable(HistoryDaoImpl dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        dao.__db.beginTransaction();
        try {
            int result = dao.__updateAdapterOfHistoryEntity.handleMultiple(items);
            dao.__db.setTransactionSuccessful();
            return result;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
