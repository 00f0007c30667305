// Stand-in for Fragmentation's ISupportActivity (me.yokeyword.fragmentation): the activity side of its fragment navigation.
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    void onBackPressedSupport();
}
