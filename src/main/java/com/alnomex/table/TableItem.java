package com.alnomex.table;

import com.ixvonor.data.AztecTable;

/**
 * A table of the venue's sales area, as returned by the table list.
 */
public class TableItem {
    private final AztecTable table;

    public TableItem(AztecTable table) {
        this.table = table;
    }

    public AztecTable getTable() {
        return table;
    }
}
