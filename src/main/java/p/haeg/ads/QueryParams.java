package p.haeg.ads;

import android.content.ContentValues;

import androidx.annotation.Nullable;

/**
 * One query of AhDatabaseHelper: table, columns, selection with its arguments, values to write,
 * order and limit.
 */
public final class QueryParams {
    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final ContentValues values;
    private final String orderBy;
    private final String limit;

    public QueryParams(String table, @Nullable String[] columns, @Nullable String selection, @Nullable String[] selectionArgs,
                       @Nullable ContentValues values, @Nullable String orderBy, @Nullable String limit) {
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.values = values;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public String getTable() { return table; }
    public String[] getColumns() { return columns; }
    public String getSelection() { return selection; }
    public String[] getSelectionArgs() { return selectionArgs; }
    public ContentValues getValues() { return values; }
    public String getOrderBy() { return orderBy; }
    public String getLimit() { return limit; }
}
