// Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served on Maven Central: called members only.
package com.ctetin.expandabletextviewlibrary.model;

public interface ExpandableStatusFix {
    void setStatus(StatusType status);

    StatusType getStatus();
}
