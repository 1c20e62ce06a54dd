package ie.telrelix.clientui;

public final class R {
    public static final class attr {
        public static final int anchorPoint=0x7f040028;
        public static final int colorComplete=0x7f040056;
        public static final int colorError=0x7f04005a;
        public static final int colorIdle=0x7f04005b;
        public static final int colorIndicator=0x7f04005c;
        public static final int colorIndicatorBackground=0x7f04005d;
        public static final int colorProgress=0x7f040060;
        public static final int cornerRadius=0x7f04006c;
        public static final int dragView=0x7f04007a;
        public static final int fadeColor=0x7f040090;
        public static final int flingVelocity=0x7f0400ac;
        public static final int iconComplete=0x7f0400b9;
        public static final int iconError=0x7f0400ba;
        public static final int initialState=0x7f0400c3;
        public static final int overlay=0x7f040105;
        public static final int panelHeight=0x7f04010b;
        public static final int paralaxOffset=0x7f04010e;
        public static final int shadowHeight=0x7f04012d;
        public static final int textComplete=0x7f040168;
        public static final int textError=0x7f040169;
        public static final int textIdle=0x7f04016a;
    }
    public static final class color {
        public static final int blue=0x7f06003c;
        public static final int green=0x7f060165;
        public static final int grey=0x7f060179;
        public static final int red=0x7f060263;
        public static final int white=0x7f0602f2;
    }
    public static final class dimen {
        public static final int divider_height=0x7f070078;
        public static final int paralax_offset=0x7f070096;
        public static final int stroke_width=0x7f070097;
    }
    public static final class drawable {
        public static final int above_shadow=0x7f08005e;
        public static final int below_shadow=0x7f080074;
        public static final int ic_action_accept=0x7f0800c9;
        public static final int ic_action_cancel=0x7f0800ca;
        public static final int shape_progress_button=0x7f080151;
    }
    public static final class id {
        public static final int anchored=0x7f090031;
        public static final int collapsed=0x7f0900bc;
        public static final int expanded=0x7f0900f8;
        public static final int hidden=0x7f09010b;
    }
    public static final class string {
        public static final int app_name=0x7f0f002c;
    }
    public static final class styleable {
        public static final int ProgressButton_colorComplete=0;
        public static final int ProgressButton_colorError=1;
        public static final int ProgressButton_colorIdle=2;
        public static final int ProgressButton_colorIndicator=3;
        public static final int ProgressButton_colorIndicatorBackground=4;
        public static final int ProgressButton_colorProgress=5;
        public static final int ProgressButton_cornerRadius=6;
        public static final int ProgressButton_iconComplete=7;
        public static final int ProgressButton_iconError=8;
        public static final int ProgressButton_textComplete=9;
        public static final int ProgressButton_textError=10;
        public static final int ProgressButton_textIdle=11;
        public static final int[] ProgressButton={
            0x7f040056, 0x7f04005a, 0x7f04005b, 0x7f04005c,
            0x7f04005d, 0x7f040060, 0x7f04006c, 0x7f0400b9,
            0x7f0400ba, 0x7f040168, 0x7f040169, 0x7f04016a
        };
        public static final int SlidingUpPanelLayout_anchorPoint=0;
        public static final int SlidingUpPanelLayout_dragView=1;
        public static final int SlidingUpPanelLayout_fadeColor=2;
        public static final int SlidingUpPanelLayout_flingVelocity=3;
        public static final int SlidingUpPanelLayout_initialState=4;
        public static final int SlidingUpPanelLayout_overlay=5;
        public static final int SlidingUpPanelLayout_panelHeight=6;
        public static final int SlidingUpPanelLayout_paralaxOffset=7;
        public static final int SlidingUpPanelLayout_shadowHeight=8;
        public static final int[] SlidingUpPanelLayout={
            0x7f040028, 0x7f04007a, 0x7f040090, 0x7f0400ac,
            0x7f0400c3, 0x7f040105, 0x7f04010b, 0x7f04010e,
            0x7f04012d
        };
        public static final int ToggleImageButton_android_checked=0;
        public static final int[] ToggleImageButton={
            0x01010106
        };
    }
}
