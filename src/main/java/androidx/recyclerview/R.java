package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130969042;
        public static final int fastScrollHorizontalThumbDrawable = 2130969043;
        public static final int fastScrollHorizontalTrackDrawable = 2130969044;
        public static final int fastScrollVerticalThumbDrawable = 2130969045;
        public static final int fastScrollVerticalTrackDrawable = 2130969046;
        public static final int layoutManager = 2130969207;
        public static final int recyclerViewStyle = 2130969526;
        public static final int reverseLayout = 2130969532;
        public static final int spanCount = 2130969600;
        public static final int stackFromEnd = 2130969615;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165336;
        public static final int fastscroll_margin = 2131165337;
        public static final int fastscroll_minimum_range = 2131165338;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165347;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165348;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165349;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131296539;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }

        static {
            int[] iArr = new int[12];
            iArr[0] = 16842948;
            iArr[1] = 16842987;
            iArr[2] = 16842993;
            iArr[3] = 2130969042;
            iArr[4] = 2130969043;
            iArr[5] = 2130969044;
            iArr[6] = 2130969045;
            iArr[7] = 2130969046;
            iArr[8] = 2130969207;
            iArr[9] = 2130969532;
            iArr[10] = 2130969600;
            iArr[11] = 2130969615;
            RecyclerView = iArr;
        }
    }
}
