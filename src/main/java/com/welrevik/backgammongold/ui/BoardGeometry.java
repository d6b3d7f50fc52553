/*
 * Fixed positions and sizes of the board art, so drawing code can scale them to whatever size the
 * image is drawn at. X values are fractions of the image width and Y values are fractions of its
 * height.
 */
package com.welrevik.backgammongold.ui;

/**
 * Fractional coordinates of the board graphics inside the board background
 * image, as 0..1 fractions of the image's width or height.
 */
final class BoardGeometry {
    private BoardGeometry() {}

    /** Width / height of the board image. */
    static final float IMAGE_ASPECT = 1.5705128f;

    /**
     * The two values add up to 1, so the playing field has equal margins above and below.
     */
    static final float FIELD_TOP = 0.10256f;
    static final float FIELD_BOTTOM = 0.89744f;

    /**
     * Entries 0–11 run right to left and 12–23 run left to right, mirroring each other. The step
     * between entries 5 and 6 is 0.1, which is POINT_W plus BAR_W and leaves room for the bar.
     */
    static final float[] POINT_X = {
            0.78673f, 0.72755f, 0.66837f, 0.60918f, 0.55f, 0.49082f,
            0.39082f, 0.33163f, 0.27245f, 0.21327f, 0.15408f, 0.0949f,
            0.0949f, 0.15408f, 0.21327f, 0.27245f, 0.33163f, 0.39082f,
            0.49082f, 0.55f, 0.60918f, 0.66837f, 0.72755f, 0.78673f
    };
    static final float POINT_W = 0.05918f;           // triangle base width
    static final float POINT_LEN = 0.34615f;         // triangle length along the field height

    static final float BAR_X = 0.44082f;
    static final float BAR_W = 0.04082f;
    static final float RIGHT_FIELD_CX = 0.63878f;
    static final float LEFT_FIELD_CX = 0.24286f;
    static final float TRAY_X = 0.89388f;
    static final float TRAY_W = 0.08163f;

    static final float CHECKER_R_X = 0.02367f;
    /**
     * CHECKER_R_Y divided by CHECKER_R_X is about 1.571, which matches IMAGE_ASPECT, so the two
     * radii make a round checker once scaled.
     */
    static final float CHECKER_R_Y = 0.03718f;
    static final float CHECKER_SPRITE_FILL = 0.773f;

    static final float DICE_SPRITE_FILL = 0.53f;
}
