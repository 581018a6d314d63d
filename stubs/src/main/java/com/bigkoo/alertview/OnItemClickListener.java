// Stand-in for AlertView's OnItemClickListener (com.bigkoo:alertview): handed the AlertView and
// the index of the button tapped (destructive buttons first, then the others), or -1 for cancel.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
