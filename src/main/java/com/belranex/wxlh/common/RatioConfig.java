package com.belranex.wxlh.common;

/**
 * Image size codes: the width-to-height ratio of each, and the suffix that asks the image server
 * for that shape. Unknown codes have no ratio (the image keeps its own) and no suffix.
 */
public class RatioConfig {

    private static final RatioConfig instance = new RatioConfig();

    /**
     * Indexed by code; slot 0 is never read, as codes outside 1 to 5 give 0 and "". Code 2 is 4:3,
     * about 1.333, suffix "43".
     */
    private static final float[] RATIOS = {0f, 1f, 4f / 3, 2f, 3f / 2, 16f / 9};
    private static final String[] SUFFIXES = {"", "11", "43", "21", "32", "169"};

    public static RatioConfig getInstance() {
        return instance;
    }

    public float getRatioCode(int code) {
        return code > 0 && code < RATIOS.length ? RATIOS[code] : 0f;
    }

    public String getSizeSuffix(int code) {
        return code > 0 && code < SUFFIXES.length ? SUFFIXES[code] : "";
    }
}
