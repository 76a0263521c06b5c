// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served on Maven Central: called members only.
package com.ctetin.expandabletextviewlibrary.model;

public enum StatusType {
    STATUS_EXPAND, STATUS_CONTRACT
}
