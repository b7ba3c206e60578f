/*
 * Holds fixed lists of relative sticker image paths, one array per theme plus one large mixed set,
 * with no logic of its own. Each entry is a folder and a file name carrying its own extension,
 * .png or .webp, and several arrays mix both, so code reading these must use the string whole
 * rather than append an extension. An index into any array is valid from 0 to its length minus
 * one. Because file numbers are often skipped, an entry's index usually differs from the number in
 * its file name.
 */
package com.mitetra.android.videome.photoeditor.ImageArrays;

/**
 * Same layout as FramesArray: public static final arrays whose references are fixed while their
 * elements stay writable by any code, so one caller's change is seen by all.
 */
public class StickersArray {

    /**
     * Twelve .png entries mask2 to mask13 in order, so index i holds mask(i+2); the last valid
     * index is 11.
     */
    public static final String[] coronaList = {
            "sticker_corona/mask2.png",
            "sticker_corona/mask3.png",
            "sticker_corona/mask4.png",
            "sticker_corona/mask5.png",
            "sticker_corona/mask6.png",
            "sticker_corona/mask7.png",
            "sticker_corona/mask8.png",
            "sticker_corona/mask9.png",
            "sticker_corona/mask10.png",
            "sticker_corona/mask11.png",
            "sticker_corona/mask12.png",
            "sticker_corona/mask13.png"
    };

    /**
     * Twelve entries tom1 to tom12, so index i holds tom(i+1); the blank line after the opening
     * brace adds no element.
     */
    public static final String[] tomStickerList = {

            "sticker_tom/tom1.webp",
            "sticker_tom/tom2.webp",
            "sticker_tom/tom3.webp",
            "sticker_tom/tom4.webp",
            "sticker_tom/tom5.webp",
            "sticker_tom/tom6.webp",
            "sticker_tom/tom7.webp",
            "sticker_tom/tom8.webp",
            "sticker_tom/tom9.webp",
            "sticker_tom/tom10.webp",
            "sticker_tom/tom11.webp",
            "sticker_tom/tom12.webp"
    };
    /**
     * Twenty-one entries travel2 to travel22 in order, so index i holds travel(i+2). These share
     * file names with the travel frames, but the folder differs, so the strings name separate
     * files and changing one list never affects the other.
     */
    public static final String[] travelList = {
            "sticker_travelling/travel2.webp",
            "sticker_travelling/travel3.webp",
            "sticker_travelling/travel4.webp",
            "sticker_travelling/travel5.webp",
            "sticker_travelling/travel6.webp",
            "sticker_travelling/travel7.webp",
            "sticker_travelling/travel8.webp",
            "sticker_travelling/travel9.webp",
            "sticker_travelling/travel10.webp",
            "sticker_travelling/travel11.webp",
            "sticker_travelling/travel12.webp",
            "sticker_travelling/travel13.webp",
            "sticker_travelling/travel14.webp",
            "sticker_travelling/travel15.webp",
            "sticker_travelling/travel16.webp",
            "sticker_travelling/travel17.webp",
            "sticker_travelling/travel18.webp",
            "sticker_travelling/travel19.webp",
            "sticker_travelling/travel20.webp",
            "sticker_travelling/travel21.webp",
            "sticker_travelling/travel22.webp"
    };

    /**
     * Twenty entries: avanger4 to avanger20 fill indices 0 to 16, then avenger1 to avenger3,
     * spelled differently, fill indices 17 to 19. Any lookup that builds a name from a number
     * instead of reading this array would miss the last three. The trailing comma adds no element.
     */
    public static final String[] avangers = {
            "sticker_avanger/avanger4.webp",
            "sticker_avanger/avanger5.webp",
            "sticker_avanger/avanger6.webp",
            "sticker_avanger/avanger7.webp",
            "sticker_avanger/avanger8.webp",
            "sticker_avanger/avanger9.webp",
            "sticker_avanger/avanger10.webp",
            "sticker_avanger/avanger11.webp",
            "sticker_avanger/avanger12.webp",
            "sticker_avanger/avanger13.webp",
            "sticker_avanger/avanger14.webp",
            "sticker_avanger/avanger15.webp",
            "sticker_avanger/avanger16.webp",
            "sticker_avanger/avanger17.webp",
            "sticker_avanger/avanger18.webp",
            "sticker_avanger/avanger19.webp",
            "sticker_avanger/avanger20.webp",
            "sticker_avanger/avenger1.webp",
            "sticker_avanger/avenger2.webp",
            "sticker_avanger/avenger3.webp",
    };
    /**
     * Fifteen entries; glass6, glass7 and glass13 are not listed, so index 5 holds glass8 and
     * index 10 holds glass14. The comma after glass18 adds no element.
     */
    public static final String[] sunglassList = {
            "stickers_sunglasses/glass1.webp",
            "stickers_sunglasses/glass2.webp",
            "stickers_sunglasses/glass3.webp",
            "stickers_sunglasses/glass4.webp",
            "stickers_sunglasses/glass5.webp",
            "stickers_sunglasses/glass8.webp",
            "stickers_sunglasses/glass9.webp",
            "stickers_sunglasses/glass10.webp",
            "stickers_sunglasses/glass11.webp",
            "stickers_sunglasses/glass12.webp",
            "stickers_sunglasses/glass14.webp",
            "stickers_sunglasses/glass15.webp",
            "stickers_sunglasses/glass16.webp",
            "stickers_sunglasses/glass17.webp",
            "stickers_sunglasses/glass18.webp",
    };


    /**
     * Seven .png entries cake1 to cake7; the blank line before the closing brace adds nothing, so
     * the length stays 7.
     */
    public static final String[] cakeList = {
            "sticker_cake/cake1.png",
            "sticker_cake/cake2.png",
            "sticker_cake/cake3.png",
            "sticker_cake/cake4.png",
            "sticker_cake/cake5.png",
            "sticker_cake/cake6.png",
            "sticker_cake/cake7.png"

    };

    /**
     * Nine entries where flower1 and flower3 are .png and the rest .webp; swapping an extension
     * here must match the file actually shipped under that name, or the path no longer resolves.
     */
    public static final String[] flowerList = {
            "sticker_flower/flower1.png",
            "sticker_flower/flower2.webp",
            "sticker_flower/flower3.png",
            "sticker_flower/flower4.webp",
            "sticker_flower/flower5.webp",
            "sticker_flower/flower6.webp",
            "sticker_flower/flower7.webp",
            "sticker_flower/flower8.webp",
            "sticker_flower/flower9.webp",
    };


    /**
     * Nine entries heart1 to heart9, all .png except heart5, which is .webp; the leading blank
     * line and trailing comma add no elements.
     */
    public static final String[] heartList = {

            "sticker_heart/heart1.png",
            "sticker_heart/heart2.png",
            "sticker_heart/heart3.png",
            "sticker_heart/heart4.png",
            "sticker_heart/heart5.webp",
            "sticker_heart/heart6.png",
            "sticker_heart/heart7.png",
            "sticker_heart/heart8.png",
            "sticker_heart/heart9.png",
    };
    /**
     * Eighteen entries; love2 and love3 are not listed, so index 0 holds love1 and any index i
     * from 1 up holds love(i+3), for example index 17 holds love20.
     */
    public static final String[] loveList = {
            "sticker_love/love1.png",
            "sticker_love/love4.png",
            "sticker_love/love5.png",
            "sticker_love/love6.png",
            "sticker_love/love7.png",
            "sticker_love/love8.png",
            "sticker_love/love9.png",
            "sticker_love/love10.png",
            "sticker_love/love11.png",
            "sticker_love/love12.png",
            "sticker_love/love13.png",
            "sticker_love/love14.png",
            "sticker_love/love15.png",
            "sticker_love/love16.png",
            "sticker_love/love17.png",
            "sticker_love/love18.png",
            "sticker_love/love19.png",
            "sticker_love/love20.png",
    };

    /**
     * Thirty-six entries sorted alphabetically by file name, with a numbered variant after each
     * base name, such as happy then happy1 to happy4 at indices 11 to 15. Adding a name in its
     * sorted place shifts every later index by one, so only appending at the end keeps existing
     * indices stable.
     */
    public static final String[] emojiOneList = {
            "emoji_one/angry.webp",
            "emoji_one/angry1.webp",
            "emoji_one/bored.webp",
            "emoji_one/bored1.webp",
            "emoji_one/bored2.webp",
            "emoji_one/confused.webp",
            "emoji_one/confused1.webp",
            "emoji_one/crying.webp",
            "emoji_one/crying1.webp",
            "emoji_one/embarrassed.webp",
            "emoji_one/emoticons.webp",
            "emoji_one/happy.webp",
            "emoji_one/happy1.webp",
            "emoji_one/happy2.webp",
            "emoji_one/happy3.webp",
            "emoji_one/happy4.webp",
            "emoji_one/ill.webp",
            "emoji_one/inlove.webp",
            "emoji_one/kissing.webp",
            "emoji_one/mad.webp",
            "emoji_one/nerd.webp",
            "emoji_one/ninja.webp",
            "emoji_one/quiet.webp",
            "emoji_one/sad.webp",
            "emoji_one/secret.webp",
            "emoji_one/smart.webp",
            "emoji_one/smile.webp",
            "emoji_one/smiling.webp",
            "emoji_one/surprised.webp",
            "emoji_one/surprised1.webp",
            "emoji_one/suspicious.webp",
            "emoji_one/suspicious1.webp",
            "emoji_one/tongueout.webp",
            "emoji_one/tongueout1.webp",
            "emoji_one/unhappy.webp",
           "emoji_one/wink.webp"

    };

    /**
     * The largest list, with 156 entries in four numbered runs: h1 to h9 at indices 0 to 8, h11 to
     * h96 at 9 to 94, h101 to h125 at 95 to 119, and h134 to h169 at 120 to 155. The index
     * therefore differs from the file number by 1, 2, 6 or 14 depending on the run; for example
     * h11 sits at index 9 and h134 at index 120. Extensions vary entry by entry, so each string
     * must be used as written.
     */
    public static final String[] stickerAll = {
            "stickers_all/h1.webp",
            "stickers_all/h2.png",
            "stickers_all/h3.webp",
            "stickers_all/h4.webp",
            "stickers_all/h5.webp",
            "stickers_all/h6.png",
            "stickers_all/h7.png",
            "stickers_all/h8.png",
            "stickers_all/h9.png",
            "stickers_all/h11.webp",
            "stickers_all/h12.png",
            "stickers_all/h13.png",
            "stickers_all/h14.png",
            "stickers_all/h15.webp",
            "stickers_all/h16.webp",
            "stickers_all/h17.webp",
            "stickers_all/h18.png",
            "stickers_all/h19.webp",
            "stickers_all/h20.png",
            "stickers_all/h21.png",
            "stickers_all/h22.webp",
            "stickers_all/h23.png",
            "stickers_all/h24.png",
            "stickers_all/h25.webp",
            "stickers_all/h26.webp",
            "stickers_all/h27.webp",
            "stickers_all/h28.webp",
            "stickers_all/h29.webp",
            "stickers_all/h30.webp",
            "stickers_all/h31.webp",
            "stickers_all/h32.webp",
            "stickers_all/h33.webp",
            "stickers_all/h34.webp",
            "stickers_all/h35.webp",
            "stickers_all/h36.webp",
            "stickers_all/h37.webp",
            "stickers_all/h38.webp",
            "stickers_all/h39.webp",
            "stickers_all/h40.webp",
            "stickers_all/h41.webp",
            "stickers_all/h42.webp",
            "stickers_all/h43.webp",
            "stickers_all/h44.webp",
            "stickers_all/h45.webp",
            "stickers_all/h46.webp",
            "stickers_all/h47.webp",
            "stickers_all/h48.webp",
            "stickers_all/h49.webp",
            "stickers_all/h50.webp",
            "stickers_all/h51.webp",
            "stickers_all/h52.webp",
            "stickers_all/h53.webp",
            "stickers_all/h54.png",
            "stickers_all/h55.webp",
            "stickers_all/h56.webp",
            "stickers_all/h57.webp",
            "stickers_all/h58.webp",
            "stickers_all/h59.webp",
            "stickers_all/h60.webp",
            "stickers_all/h61.webp",
            "stickers_all/h62.webp",
            "stickers_all/h63.webp",
            "stickers_all/h64.webp",
            "stickers_all/h65.webp",
            "stickers_all/h66.webp",
            "stickers_all/h67.webp",
            "stickers_all/h68.webp",
            "stickers_all/h69.webp",
            "stickers_all/h70.webp",
            "stickers_all/h71.webp",
            "stickers_all/h72.webp",
            "stickers_all/h73.webp",
            "stickers_all/h74.webp",
            "stickers_all/h75.webp",
            "stickers_all/h76.webp",
            "stickers_all/h77.png",
            "stickers_all/h78.webp",
            "stickers_all/h79.webp",
            "stickers_all/h80.webp",
            "stickers_all/h81.png",
            "stickers_all/h82.webp",
            "stickers_all/h83.png",
            "stickers_all/h84.png",
            "stickers_all/h85.webp",
            "stickers_all/h86.png",
            "stickers_all/h87.png",
            "stickers_all/h88.png",
            "stickers_all/h89.png",
            "stickers_all/h90.png",
            "stickers_all/h91.webp",
            "stickers_all/h92.webp",
            "stickers_all/h93.webp",
            "stickers_all/h94.webp",
            "stickers_all/h95.webp",
            "stickers_all/h96.webp",
            "stickers_all/h101.webp",
            "stickers_all/h102.webp",
            "stickers_all/h103.webp",
            "stickers_all/h104.webp",
            "stickers_all/h105.webp",
            "stickers_all/h106.webp",
            "stickers_all/h107.webp",
            "stickers_all/h108.webp",
            "stickers_all/h109.webp",
            "stickers_all/h110.webp",
            "stickers_all/h111.webp",
            "stickers_all/h112.webp",
            "stickers_all/h113.webp",
            "stickers_all/h114.webp",
            "stickers_all/h115.webp",
            "stickers_all/h116.webp",
            "stickers_all/h117.webp",
            "stickers_all/h118.webp",
            "stickers_all/h119.webp",
            "stickers_all/h120.webp",
            "stickers_all/h121.webp",
            "stickers_all/h122.webp",
            "stickers_all/h123.png",
            "stickers_all/h124.png",
            "stickers_all/h125.png",
            "stickers_all/h134.webp",
            "stickers_all/h135.webp",
            "stickers_all/h136.webp",
            "stickers_all/h137.webp",
            "stickers_all/h138.webp",
            "stickers_all/h139.png",
            "stickers_all/h140.webp",
            "stickers_all/h141.webp",
            "stickers_all/h142.webp",
            "stickers_all/h143.webp",
            "stickers_all/h144.webp",
            "stickers_all/h145.webp",
            "stickers_all/h146.webp",
            "stickers_all/h147.webp",
            "stickers_all/h148.webp",
            "stickers_all/h149.webp",
            "stickers_all/h150.webp",
            "stickers_all/h151.webp",
            "stickers_all/h152.webp",
            "stickers_all/h153.webp",
            "stickers_all/h154.webp",
            "stickers_all/h155.png",
            "stickers_all/h156.webp",
            "stickers_all/h157.webp",
            "stickers_all/h158.webp",
            "stickers_all/h159.webp",
            "stickers_all/h160.webp",
            "stickers_all/h161.webp",
            "stickers_all/h162.webp",
            "stickers_all/h163.webp",
            "stickers_all/h164.webp",
            "stickers_all/h165.webp",
            "stickers_all/h166.png",
            "stickers_all/h167.webp",
            "stickers_all/h168.png",
            "stickers_all/h169.webp"
    };

}
