package com.zalnelor.library;

public final class R {
    public static final class attr {
        public static final int horizontal_line_height = 0x7f01017e;
        public static final int range_background = 0x7f010177;
        public static final int range_checked = 0x7f010179;
        public static final int range_num = 0x7f010178;
        public static final int text_array = 0x7f010180;
        public static final int text_size = 0x7f01017f;
        public static final int thumb_color = 0x7f01017a;
        public static final int thumb_radius = 0x7f01017b;
        public static final int vertical_line_height = 0x7f01017c;
        public static final int vertical_line_width = 0x7f01017d;
    }
    public static final class string {
        public static final int app_name = 0x7f09002d;
    }
    public static final class styleable {
        public static final int[] RangeBar = {
            0x7f010177, 0x7f010178, 0x7f010179, 0x7f01017a,
            0x7f01017b, 0x7f01017c, 0x7f01017d, 0x7f01017e,
            0x7f01017f, 0x7f010180
        };
        public static final int RangeBar_horizontal_line_height = 7;
        public static final int RangeBar_range_background = 0;
        public static final int RangeBar_range_checked = 2;
        public static final int RangeBar_range_num = 1;
        public static final int RangeBar_text_array = 9;
        public static final int RangeBar_text_size = 8;
        public static final int RangeBar_thumb_color = 3;
        public static final int RangeBar_thumb_radius = 4;
        public static final int RangeBar_vertical_line_height = 5;
        public static final int RangeBar_vertical_line_width = 6;
    }
}
