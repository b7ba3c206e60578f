/*
 * Holds fixed lists of relative image paths, one array per frame theme and orientation, plus a
 * spiral set and an overlay set; nothing here loads or checks the files. Each entry is a folder
 * name joined to a .webp file name. Code that reads an entry by index depends on the order kept
 * here, and an index is valid only from 0 to the array's length minus one.
 */
package com.mitetra.android.videome.photoeditor.ImageArrays;

/**
 * Every field is public static final, which fixes each array reference but not its elements, so
 * any code can overwrite an entry and every later reader sees the change.
 */
public class FramesArray {

    /**
     * Four portrait entries; travel3 and travel5 sit in the landscape list instead, so the travel
     * numbering is split across both arrays.
     */
    public static final String[] portraitTravelFrameList = {
            "frame_travel/travel2.webp",
            "frame_travel/travel4.webp",
            "frame_travel/travel6.webp",
            "frame_travel/travel7.webp"
    };

    public static final String[] landscapeTravelFrameList = {
            "frame_travel/travel3.webp",
            "frame_travel/travel5.webp",
    };

    public static final String[] schoolFrameList = {
            "frame_school/kids11.webp",
            "frame_school/school2.webp",
            "frame_school/school3.webp",
            "frame_school/school6.webp"
    };
    /**
     * Two entries; school3 is also in schoolFrameList, so replacing that one file changes a frame
     * in both orientations.
     */
    public static final String[] landscapeSchoolFrameList = {
            "frame_school/scholl1.webp",
            "frame_school/school3.webp",
    };

    public static final String[] kidsFrameList = {
            "kids_frame/kids3.webp",
            "kids_frame/kids5.webp",
            "kids_frame/kids7.webp",
            "kids_frame/kids9.webp",
            "kids_frame/new_frame2.webp"
    };

    /**
     * Ten entries kids1 to kids10 in order, so index i holds kids(i+1); kids3, kids5, kids7 and
     * kids9 also appear in the portrait kidsFrameList.
     */
    public static final String[] landscapeKidsFrameList = {
            "kids_frame/kids1.webp",
            "kids_frame/kids2.webp",
            "kids_frame/kids3.webp",
            "kids_frame/kids4.webp",
            "kids_frame/kids5.webp",
            "kids_frame/kids6.webp",
            "kids_frame/kids7.webp",
            "kids_frame/kids8.webp",
            "kids_frame/kids9.webp",
            "kids_frame/kids10.webp"
    };
    /**
     * Sixteen entries; the comma after the last one is legal in a Java array initializer and adds
     * no empty element, so the length stays 16.
     */
    public static final String[] othersFrameList = {
            "other_frame/frame1.webp",
            "other_frame/frame2.webp",
            "other_frame/frame3.webp",
            "other_frame/frame5.webp",
            "other_frame/frame6.webp",
            "other_frame/frame7.webp",
            "other_frame/frame8.webp",
            "other_frame/fun_frame1.webp",
            "other_frame/fun_frame3.webp",
            "other_frame/fun_frame4.webp",
            "other_frame/new_frame8.webp",
            "other_frame/new_frame9.webp",
            "other_frame/new_frame10.webp",
            "other_frame/new_frame14.webp",
            "other_frame/new_frame16.webp",
            "other_frame/new_frame17.webp",

    };

    /**
     * Thirteen entries, five of them shared with othersFrameList; fun_frame2 comes before
     * fun_frame1, so order here does not follow file numbers.
     */
    public static final String[] landscapeOthersFrameList = {
            "other_frame/frame4.webp",
            "other_frame/frame5.webp",
            "other_frame/frame6.webp",
            "other_frame/fun_frame2.webp",
            "other_frame/fun_frame1.webp",
            "other_frame/fun_frame3.webp",
            "other_frame/fun_frame4.webp",
            "other_frame/frame9.webp",
            "other_frame/frame10.webp",
            "other_frame/frame15.webp",
            "other_frame/frame16.webp",
            "other_frame/frame17.webp",
            "other_frame/frame21.webp",
    };
    public static final String[] landScapeBirthdayFrameList = {
            "frame_birthday/frame12.webp",
            "frame_birthday/frame13.webp",
            "frame_birthday/frame24.webp",
            "frame_birthday/new_frame13.webp"
    };

    public static final String[] portraitBirthdayFrameList = {
            "frame_birthday/frame6.webp",
            "frame_birthday/frame7.webp",
            "frame_birthday/frame11.webp",
            "frame_birthday/frame36.webp",
            "frame_birthday/frame38.webp",
            "frame_birthday/frame42.webp",
            "frame_birthday/frame43.webp",
            "frame_birthday/new_frame3.webp",
            "frame_birthday/new_frame5.webp",
            "frame_birthday/new_frame6.webp",
            "frame_birthday/new_frame11.webp",
            "frame_birthday/new_frame12.webp"
    };
    /**
     * Five entries not in numeric order: index 1 is frame32 and index 2 is frame3, and frame32 is
     * also index 1 of the landscape list.
     */
    public static final String[] annivesaryFrameList = {
            "frame_anniversary/frame4.webp",
            "frame_anniversary/frame32.webp",
            "frame_anniversary/frame3.webp",
            "frame_anniversary/frame40.webp",
            "frame_anniversary/new_frame14.webp"
    };

    public static final String[] landscapeAnnivesaryFrameList = {
            "frame_anniversary/frame9.webp",
            "frame_anniversary/frame32.webp",
            "frame_anniversary/frame33.webp",
            "frame_anniversary/frame5.webp",
            "frame_anniversary/frame6.webp",
            "frame_anniversary/frame7.webp",
            "frame_anniversary/frame11.webp",
            "frame_anniversary/frame12.webp",
            "frame_anniversary/frame13.webp",
            "frame_anniversary/frame14.webp"};

    /**
     * Six entries; spiral5 to spiral7 are not listed, so index 4 holds spiral8.
     */
    public static final String[] spirals = {
            "spirals/spiral1.webp",
            "spirals/spiral2.webp",
            "spirals/spiral3.webp",
            "spirals/spiral4.webp",
            "spirals/spiral8.webp",
            "spirals/spiral9.webp"
    };


    /**
     * Fifteen entries, and the blank lines inside the initializer add nothing; with ov6 and ov14
     * not listed, index 4 holds ov7 and index 11 holds ov15.
     */
    public static final String[] overlays = {
            "Overlays/ov2.webp",
            "Overlays/ov3.webp",
            "Overlays/ov4.webp",

            "Overlays/ov5.webp",
            "Overlays/ov7.webp",
            "Overlays/ov8.webp",
            "Overlays/ov9.webp",

            "Overlays/ov10.webp",
            "Overlays/ov11.webp",
            "Overlays/ov12.webp",
            "Overlays/ov13.webp",
            "Overlays/ov15.webp",
            "Overlays/ov16.webp",
            "Overlays/ov17.webp",
            "Overlays/ov18.webp"


    };
}
