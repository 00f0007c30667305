// Stand-in for SmartRefreshLayout 1.x SpinnerStyle: how the header/footer moves with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
