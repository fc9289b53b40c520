package com.meldelia.levelup.core.storage.provider;

/**
 * Build a simple SQL table description.
 */
public final class SqliteTableBuilder {
    /**
     * Column type enumerations.
     */
    public static final class ColumnType {
        /**
         * BLOB column.
         */
        public static final int BLOB = 2;
        /**
         * BOOLEAN column.
         */
        public static final int BOOLEAN = 3;
        /**
         * INTEGER column.
         */
        public static final int INTEGER = 4;
        /**
         * NONE column.
         */
        public static final int NONE = 1;
        /**
         * NUMERIC column.
         */
        public static final int NUMERIC = 5;
        /**
         * REAL column.
         */
        public static final int REAL = 6;
        /**
         * TEXT column.
         */
        public static final int TEXT = 7;

        /**
         * Collection of all column types.
         */
        private static final int[] allTypes = new int[] { NONE, BLOB, BOOLEAN, INTEGER, NUMERIC,
                REAL, TEXT };

        /**
         * @return the types we support.
         */
        public static int[] values() {
            // Returns a copy so callers cannot change the shared array of supported types.
            return allTypes.clone();
        }

        /**
         * Constructor for the constants holder.
         */
        protected ColumnType() {

        }
    }

    /**
     * Table name. It is quoted when used.
     */
    private final String tableName;

    /**
     * The column definitions.
     */
    private final StringBuilder columnDefs = new StringBuilder();

    /**
     * The table constraint.
     */
    private final String tableConstraint;

    /**
     * Do we need a comma? Set to <code>true</code> after the first column is added.
     */
    private boolean needsComma;

    /**
     * Create a table builder.
     *
     * @param inTableName the name of the table.
     */
    public SqliteTableBuilder(final String inTableName) {
        // Rejects names that are empty or only whitespace; a null name throws NullPointerException
        // here instead.
        if (inTableName.trim().length() == 0) {
            throw new IllegalArgumentException("tableName must not be empty");
        }
        tableName = inTableName;
        // Always null from this constructor, so toSql never appends a table constraint.
        tableConstraint = null;
    }

    /**
     * Add an {@code INTEGER} column to the {@code PRIMARY KEY}.
     *
     * @param columnName the column name to add.
     * @return the builder so we can chain calls.
     */
    public SqliteTableBuilder addColumn(final String columnName) {
        // Flag 1 adds only PRIMARY KEY, with no AUTOINCREMENT.
        addColumn(columnName, ColumnType.INTEGER, 1);
        return this;
    }

    /**
     * Convert to SQL declarations.
     *
     * @return a SQL string that can be used for table creation.
     */
    public String toSql() {
        final StringBuilder sb = new StringBuilder();
        // The table name is wrapped in double quotes so it is read as an SQL identifier.
        sb.append("CREATE TABLE \"");
        sb.append(tableName);
        sb.append("\" (");
        sb.append(columnDefs);
        if (this.tableConstraint != null) {
            // Adds a comma only when at least one column came before the constraint.
            if (needsComma) {
                sb.append(',');
            }
            sb.append(this.tableConstraint);
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public String toString() {
        return String.format("SQLiteTableBuilder [mTableName=%s, mColumnDef=%s, mTableConstraint=%s]",
                this.tableName, this.columnDefs, this.tableConstraint);
    }

    /**
     * Add a column.
     *
     * @param columnName the column name.
     * @param columnType the column type.
     * @param constraints the column constraint flags: 1 primary key, 2 not null, 4 unique,
     *        8 autoincrement.
     * @return the builder so we can chain calls.
     */
    @SuppressWarnings("fallthrough")
    /* package */SqliteTableBuilder addColumn(final String columnName, final int columnType,
            final int constraints) {
        final String colTypeStr;
        // Maps each ColumnType constant to its SQL keyword; any other int throws.
        switch (columnType) {
            case ColumnType.NONE:
                colTypeStr = "NONE";
                break;
            case ColumnType.BLOB:
                colTypeStr = "BLOB";
                break;
            case ColumnType.BOOLEAN:
                colTypeStr = "BOOLEAN";
                break;
            case ColumnType.INTEGER:
                colTypeStr = "INTEGER";
                break;
            case ColumnType.NUMERIC:
                colTypeStr = "NUMERIC";
                break;
            case ColumnType.REAL:
                colTypeStr = "REAL";
                break;
            case ColumnType.TEXT:
                colTypeStr = "TEXT";
                break;
            default:
                throw new IllegalArgumentException("Illegal DBColumnType");
        }
        // Separates columns, so the first column gets no leading comma.
        if (needsComma) {
            columnDefs.append(',');
        }
        columnDefs.append('"');
        columnDefs.append(columnName);
        columnDefs.append("\" ");
        columnDefs.append(colTypeStr);
        // Flags combine as a bitmask and print in a fixed order, e.g. 3 gives " PRIMARY KEY NOT
        // NULL" and 9 gives " PRIMARY KEY AUTOINCREMENT".
        if ((constraints & 1) > 0) {
            columnDefs.append(" PRIMARY KEY");
        }
        if ((constraints & 2) > 0) {
            columnDefs.append(" NOT NULL");
        }
        if ((constraints & 4) > 0) {
            columnDefs.append(" UNIQUE");
        }
        if ((constraints & 8) > 0) {
            columnDefs.append(" AUTOINCREMENT");
        }

        // Set only after a column is written, so a failed type lookup leaves the comma state
        // unchanged.
        needsComma = true;
        return this;
    }

    /**
     * Add a column with no constraints.
     *
     * @param columnName the column name.
     * @param columnType the column type.
     * @return the builder so we can chain calls.
     */
    public SqliteTableBuilder addColumn(final String columnName, final int columnType) {
        return addColumn(columnName, columnType, 0);
    }
}
