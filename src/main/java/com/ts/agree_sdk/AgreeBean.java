/*
 * Plain holder for the agreement dialog's texts: five numbered strings, a time in
 * text_disappear_time, and a nested TextUiDTO for more labels. Every field has a setter and a
 * getter that store and return the value unchanged, with no checks. The strings and text_ui stay
 * null and the time stays 0 until set.
 */
package com.ts.agree_sdk;

/**
 * Texts of the agreement dialog, read by {@link PCApiFactory} from assets/game_text.json.
 */
public class AgreeBean {

    /**
     * The numbered texts keep the names of their keys as they stand; a getter returns null for any
     * text that was never set, so readers have to handle null.
     */
    private String text_100;
    private String text_101;
    private String text_102;
    private String text_103;
    private String text_104;
    /**
     * A plain int, so a time that was never set reads as 0.
     */
    private int text_disappear_time;
    /**
     * Null until setText_ui is called; readers going through getText_ui have to check for null
     * first.
     */
    private TextUiDTO text_ui;

    /**
     * Setters accept null and overwrite any earlier value; the latest call wins.
     */
    public void setText_100(String text_100) {
        this.text_100 = text_100;
    }

    public String getText_100() {
        return text_100;
    }

    public void setText_101(String text_101) {
        this.text_101 = text_101;
    }

    public String getText_101() {
        return text_101;
    }

    public void setText_102(String text_102) {
        this.text_102 = text_102;
    }

    public String getText_102() {
        return text_102;
    }

    public void setText_103(String text_103) {
        this.text_103 = text_103;
    }

    public String getText_103() {
        return text_103;
    }

    public void setText_104(String text_104) {
        this.text_104 = text_104;
    }

    public String getText_104() {
        return text_104;
    }

    /**
     * Zero and negative values are stored as given; nothing here limits the range.
     */
    public void setText_disappear_time(int text_disappear_time) {
        this.text_disappear_time = text_disappear_time;
    }

    public int getText_disappear_time() {
        return text_disappear_time;
    }

    /**
     * Stores the same TextUiDTO object, so later changes made through its setters show up through
     * getText_ui.
     */
    public void setText_ui(TextUiDTO text_ui) {
        this.text_ui = text_ui;
    }

    public TextUiDTO getText_ui() {
        return text_ui;
    }

    /** The "text_ui" object: labels and paragraphs of the dialogs. */
    public static class TextUiDTO {
        /**
         * Static nested, so a TextUiDTO can be created and filled without an AgreeBean and then
         * attached with setText_ui. The numbers come in groups, 1 to 5, 10 to 16, 20 to 22 and 30
         * to 34, with gaps between them, and every field starts null.
         */
        private String text1;
        private String text2;
        private String text3;
        private String text4;
        private String text5;
        private String text10;
        private String text11;
        private String text12;
        private String text13;
        private String text14;
        private String text15;
        private String text16;
        private String text20;
        private String text21;
        private String text22;
        private String text30;
        private String text31;
        private String text32;
        private String text33;
        private String text34;

        /**
         * Each setter replaces the stored reference and each getter returns it as is; nothing is
         * copied or checked, and null is accepted.
         */
        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText1() {
            return text1;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText2() {
            return text2;
        }

        public void setText3(String text3) {
            this.text3 = text3;
        }

        public String getText3() {
            return text3;
        }

        public void setText4(String text4) {
            this.text4 = text4;
        }

        public String getText4() {
            return text4;
        }

        public void setText5(String text5) {
            this.text5 = text5;
        }

        public String getText5() {
            return text5;
        }

        public void setText10(String text10) {
            this.text10 = text10;
        }

        public String getText10() {
            return text10;
        }

        public void setText11(String text11) {
            this.text11 = text11;
        }

        public String getText11() {
            return text11;
        }

        public void setText12(String text12) {
            this.text12 = text12;
        }

        public String getText12() {
            return text12;
        }

        public void setText13(String text13) {
            this.text13 = text13;
        }

        public String getText13() {
            return text13;
        }

        public void setText14(String text14) {
            this.text14 = text14;
        }

        public String getText14() {
            return text14;
        }

        public void setText15(String text15) {
            this.text15 = text15;
        }

        public String getText15() {
            return text15;
        }

        public void setText16(String text16) {
            this.text16 = text16;
        }

        public String getText16() {
            return text16;
        }

        public void setText20(String text20) {
            this.text20 = text20;
        }

        public String getText20() {
            return text20;
        }

        public void setText21(String text21) {
            this.text21 = text21;
        }

        public String getText21() {
            return text21;
        }

        public void setText22(String text22) {
            this.text22 = text22;
        }

        public String getText22() {
            return text22;
        }

        public void setText30(String text30) {
            this.text30 = text30;
        }

        public String getText30() {
            return text30;
        }

        public void setText31(String text31) {
            this.text31 = text31;
        }

        public String getText31() {
            return text31;
        }

        public void setText32(String text32) {
            this.text32 = text32;
        }

        public String getText32() {
            return text32;
        }

        public void setText33(String text33) {
            this.text33 = text33;
        }

        public String getText33() {
            return text33;
        }

        public void setText34(String text34) {
            this.text34 = text34;
        }

        public String getText34() {
            return text34;
        }
    }
}
