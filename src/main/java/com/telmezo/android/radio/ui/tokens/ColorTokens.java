package com.telmezo.android.radio.ui.tokens;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Holds every color token as a Compose Color packed into a long. Core palette shades come first.
 * Each semantic token after them is an alias of a core shade or of an earlier semantic token, so
 * one edit can move many tokens at once. Each token has a Light and a Dark variant, and nothing in
 * this class picks between them. colorMap pairs each field name with its boxed Color and must stay
 * below every field it reads. Kotlin mapOf keeps insertion order, and a repeated key silently
 * keeps only the last value. An unknown name returns null from get. Pressed, tab, separator, modal
 * and navigation bar tokens, and most core shades, have no getter, so the map is the only way to
 * read them.
 */
public final class ColorTokens {
    /**
     * Getters are instance methods, so callers reach them through this single instance. The
     * constructor reads no field, so creating it before the colors are set reads nothing early.
     */
    public static final ColorTokens INSTANCE = new ColorTokens();

    /**
     * ColorKt.Color takes a 32-bit ARGB value held in a long, with alpha in the top byte. Every
     * literal here is at least 0xFF000000 (4278190080), so every core shade is fully opaque. The
     * long it returns is Compose's packed Color, not the ARGB argument, so compare tokens as Color
     * values and never against these literals.
     */
    private static final long coreNeutral0 = ColorKt.Color(4294967295L); // base: 0 = White
    /**
     * Worked check: 4294638330 = 0xFF000000 + 0xFAFAFA = 4278190080 + 16448250, which matches the
     * hex in the trailing comment.
     */
    private static final long coreNeutral50 = ColorKt.Color(4294638330L); // base: 50 = #FAFAFA
    private static final long coreNeutral100 = ColorKt.Color(4294309365L); // base: 100 = #F5F5F5
    private static final long coreNeutral200 = ColorKt.Color(4293256677L); // base: 200 = #E5E5E5
    private static final long coreNeutral300 = ColorKt.Color(4292138196L); // base: 300 = #D4D4D4
    private static final long coreNeutral400 = ColorKt.Color(4288914339L); // base: 400 = #A3A3A3
    private static final long coreNeutral500 = ColorKt.Color(4285756275L); // base: 500 = #737373
    private static final long coreNeutral600 = ColorKt.Color(4283585106L); // base: 600 = #525252
    private static final long coreNeutral700 = ColorKt.Color(4282400832L); // base: 700 = #404040
    private static final long coreNeutral800 = ColorKt.Color(4280690214L); // base: 800 = #262626
    private static final long coreNeutral900 = ColorKt.Color(4279703319L); // base: 900 = #171717
    private static final long coreNeutral950 = ColorKt.Color(4278848010L); // base: 950 = #0A0A0A

    private static final long coreYellow50 = ColorKt.Color(4294967274L); // base: 50 = #FFFFEA
    private static final long coreYellow100 = ColorKt.Color(4294966213L); // base: 100 = #FFFBC5
    private static final long coreYellow200 = ColorKt.Color(4294965381L); // base: 200 = #FFF885
    private static final long coreYellow300 = ColorKt.Color(4294962758L); // base: 300 = #FFEE46
    private static final long coreYellow400 = ColorKt.Color(4294958875L); // base: 400 = #FFDF1B
    private static final long coreYellow500 = ColorKt.Color(4294951175L); // base: 500 = #FFC107
    private static final long coreYellow600 = ColorKt.Color(4293039104L); // base: 600 = #E29400
    private static final long coreYellow700 = ColorKt.Color(4290472194L); // base: 700 = #BB6902
    private static final long coreYellow800 = ColorKt.Color(4288172296L); // base: 800 = #985108
    private static final long coreYellow900 = ColorKt.Color(4286333451L); // base: 900 = #7C420B
    private static final long coreYellow950 = ColorKt.Color(4282917376L); // base: 950 = #482200

    private static final long coreRed50 = ColorKt.Color(4294963442L); // base: 50 = #FFF0F2
    private static final long coreRed100 = ColorKt.Color(4294958819L); // base: 100 = #FFDEE3
    private static final long coreRed200 = ColorKt.Color(4294951626L); // base: 200 = #FFC2CA
    private static final long coreRed300 = ColorKt.Color(4294940581L); // base: 300 = #FF97A5
    private static final long coreRed400 = ColorKt.Color(4294925427L); // base: 400 = #FF5C73
    private static final long coreRed500 = ColorKt.Color(4294912327L); // base: 500 = #FF2947
    private static final long coreRed600 = ColorKt.Color(4294182439L); // base: 600 = #F40627
    private static final long coreRed700 = ColorKt.Color(4291953440L); // base: 700 = #D20320
    private static final long coreRed800 = ColorKt.Color(4289529630L); // base: 800 = #AD071E
    private static final long coreRed900 = ColorKt.Color(4287565087L); // base: 900 = #8F0D1F
    private static final long coreRed950 = ColorKt.Color(4283302156L); // base: 950 = #4E010C

    private static final long coreEmerald50 = ColorKt.Color(4293656308L); // base: 50 = #EBFEF4
    private static final long coreEmerald100 = ColorKt.Color(4291755491L); // base: 100 = #CEFDE3
    private static final long coreEmerald200 = ColorKt.Color(4288805325L); // base: 200 = #A1F9CD
    private static final long coreEmerald300 = ColorKt.Color(4284805554L); // base: 300 = #64F1B2
    private static final long coreEmerald400 = ColorKt.Color(4280803476L); // base: 400 = #27E094
    private static final long coreEmerald500 = ColorKt.Color(4278372221L); // base: 500 = #02C77D
    private static final long coreEmerald600 = ColorKt.Color(4278231654L); // base: 600 = #00A266
    private static final long coreEmerald700 = ColorKt.Color(4278223445L); // base: 700 = #008255
    private static final long coreEmerald800 = ColorKt.Color(4278216260L); // base: 800 = #006644
    private static final long coreEmerald900 = ColorKt.Color(4278209075L); // base: 900 = #004A33
    private static final long coreEmerald950 = ColorKt.Color(4278202402L); // base: 950 = #003022

    private static final long coreSky50 = ColorKt.Color(4293982207L); // base: 50 = #F0F7FF
    private static final long coreSky100 = ColorKt.Color(4292931582L); // base: 100 = #E0EFFE
    private static final long coreSky200 = ColorKt.Color(4290437117L); // base: 200 = #BADFFD
    private static final long coreSky300 = ColorKt.Color(4286498299L); // base: 300 = #7EC5FB
    private static final long coreSky400 = ColorKt.Color(4283938296L); // base: 400 = #57B5F8
    private static final long coreSky500 = ColorKt.Color(4279209192L); // base: 500 = #0F8CE8
    private static final long coreSky600 = ColorKt.Color(4278415302L); // base: 600 = #036FC6
    private static final long coreSky700 = ColorKt.Color(4278474912L); // base: 700 = #0458A0
    private static final long coreSky800 = ColorKt.Color(4278733956L); // base: 800 = #084C84
    private static final long coreSky900 = ColorKt.Color(4279058541L); // base: 900 = #0D406D
    private static final long coreSky950 = ColorKt.Color(4278724681L); // base: 950 = #082849

    private static final long coreOrange50 = ColorKt.Color(4294964717L); // base: 50 = #FFF5ED
    private static final long coreOrange100 = ColorKt.Color(4294961108L); // base: 100 = #FFE7D4
    private static final long coreOrange200 = ColorKt.Color(4294954153L); // base: 200 = #FFCCA9
    private static final long coreOrange300 = ColorKt.Color(4294944882L); // base: 300 = #FFA872
    private static final long coreOrange400 = ColorKt.Color(4294801722L); // base: 400 = #FD793A
    private static final long coreOrange500 = ColorKt.Color(4294729763L); // base: 500 = #FC6023
    private static final long coreOrange600 = ColorKt.Color(4293736969L); // base: 600 = #ED3A09
    private static final long coreOrange700 = ColorKt.Color(4291045386L); // base: 700 = #C4280A
    private static final long coreOrange800 = ColorKt.Color(4288422160L); // base: 800 = #9C2110
    private static final long coreOrange900 = ColorKt.Color(4286389777L); // base: 900 = #7D1E11
    private static final long coreOrange950 = ColorKt.Color(4282649606L); // base: 950 = #440C06

    // Button primary >>>
    private static final long buttonPrimaryBackgroundDefaultDark = coreYellow500;
    /**
     * Light is set from Dark, so both are coreYellow500. Dark must stay declared first: Java
     * rejects a static initializer that reads a later static field by its simple name. Because
     * every alias here reads an earlier field, reordering declarations can break the build.
     */
    private static final long buttonPrimaryBackgroundDefaultLight = buttonPrimaryBackgroundDefaultDark;
    /**
     * Pressed shades step away from the default in opposite directions. In Light, 400 is one step
     * lighter than yellow500; in Dark, 600 is one step darker. Secondary (600 and 200 around 700
     * and 100) and danger (600 and 800 around 700) move the same way.
     */
    private static final long buttonPrimaryBackgroundPressedLight = coreYellow400;
    private static final long buttonPrimaryBackgroundPressedDark = coreYellow600;

    /**
     * Start of the coreNeutral950 chain. Through this field, the secondary dark foreground, the
     * tertiary light foreground, containerDefaultDark, textDefaultLight, tabForegroundActiveDark,
     * the light input active/filled/error foregrounds and modalForegroundDefaultLight all resolve
     * to this shade.
     */
    private static final long buttonPrimaryForegroundDefaultDark = coreNeutral950;
    private static final long buttonPrimaryForegroundDefaultLight = buttonPrimaryForegroundDefaultDark;

    private static final long buttonPrimaryBorderDefaultLight = buttonPrimaryBackgroundDefaultLight;
    /**
     * Border equals background in both themes, so this button's edge never differs from its fill.
     * textLinkDark reads this field, and brandPrimary, progressBarProgress, inputBorderActive and
     * navigationBarForegroundActiveDark all chain from textLinkDark. Changing this border recolors
     * all of them to the new value.
     */
    private static final long buttonPrimaryBorderDefaultDark = buttonPrimaryBorderDefaultLight;

    // Button primary <<<

    // Button secondary >>>
    private static final long buttonSecondaryBackgroundDefaultLight = coreNeutral700;
    /**
     * Secondary inverts across themes: a deep fill (coreNeutral700) in Light and a pale fill
     * (coreNeutral100) in Dark.
     */
    private static final long buttonSecondaryBackgroundDefaultDark = coreNeutral100;
    private static final long buttonSecondaryBackgroundPressedLight = coreNeutral600;
    private static final long buttonSecondaryBackgroundPressedDark = coreNeutral200;

    /**
     * Start of the white chain. Through this field, buttonTertiaryForegroundDefaultDark, both
     * danger foregrounds, cardBackgroundDefaultLight, textDefaultDark, tabForegroundActiveLight
     * and the light input backgrounds resolve to coreNeutral0. So do the dark input
     * active/filled/error foregrounds, the light modal tokens and
     * navigationBarBackgroundDefaultLight.
     */
    private static final long buttonSecondaryForegroundDefaultLight = coreNeutral0;
    /**
     * Reads the primary foreground rather than a core shade, so this token follows any change to
     * the primary one.
     */
    private static final long buttonSecondaryForegroundDefaultDark = buttonPrimaryForegroundDefaultLight;

    private static final long buttonSecondaryBorderDefaultLight = buttonSecondaryBackgroundDefaultLight;
    private static final long buttonSecondaryBorderDefaultDark = buttonSecondaryBackgroundDefaultDark;

    // Button secondary <<<

    // Button tertiary >>>
    private static final long buttonTertiaryBackgroundDefaultLight = coreNeutral50;
    /**
     * Tertiary takes secondary's tokens across themes. DefaultDark is coreNeutral700 (secondary
     * Light fill), PressedLight is coreNeutral100 (secondary Dark fill) and PressedDark is
     * coreNeutral600 (secondary pressed Light). Reading the Border names instead of the Background
     * names yields the same shades, because those borders equal their backgrounds.
     */
    private static final long buttonTertiaryBackgroundDefaultDark = buttonSecondaryBorderDefaultLight;
    private static final long buttonTertiaryBackgroundPressedLight = buttonSecondaryBorderDefaultDark;
    private static final long buttonTertiaryBackgroundPressedDark = buttonSecondaryBackgroundPressedLight;

    /**
     * The foregrounds swap secondary's themes: Light takes secondary Dark (coreNeutral950) and
     * Dark takes secondary Light (white).
     */
    private static final long buttonTertiaryForegroundDefaultLight = buttonSecondaryForegroundDefaultDark;
    private static final long buttonTertiaryForegroundDefaultDark = buttonSecondaryForegroundDefaultLight;

    private static final long buttonTertiaryBorderDefaultLight = coreNeutral300;
    /**
     * Resolves to coreNeutral600. badgeNeutralBackgroundDark, separatorDark,
     * tabBackgroundActiveLight, tabForegroundInactiveLight, progressBarTotalDefaultDark and
     * navigationBarBorderDefaultDark all chain from it.
     */
    private static final long buttonTertiaryBorderDefaultDark = buttonTertiaryBackgroundPressedDark;

    // Button tertiary <<<

    // Button danger >>>
    private static final long buttonDangerBackgroundDefaultDark = coreRed700;
    /**
     * Same pattern as primary. Light copies Dark and the borders copy the backgrounds, so all four
     * are coreRed700. textDangerLight and textDangerDark also resolve to coreRed700 through
     * buttonDangerBorderDefaultDark.
     */
    private static final long buttonDangerBackgroundDefaultLight = buttonDangerBackgroundDefaultDark;
    private static final long buttonDangerBackgroundPressedLight = coreRed600;
    private static final long buttonDangerBackgroundPressedDark = coreRed800;

    /**
     * White in both themes, reached through the tertiary dark foreground.
     * cardBackgroundDefaultLight reads the Light twin, so it is white too.
     */
    private static final long buttonDangerForegroundDefaultDark = buttonTertiaryForegroundDefaultDark;
    private static final long buttonDangerForegroundDefaultLight = buttonDangerForegroundDefaultDark;

    private static final long buttonDangerBorderDefaultLight = buttonDangerBackgroundDefaultLight;
    private static final long buttonDangerBorderDefaultDark = buttonDangerBorderDefaultLight;

    // Button danger <<<

    // Badge alert >>>
    private static final long badgeAlertForegroundLight = coreOrange900;
    private static final long badgeAlertForegroundDark = coreOrange100;
    /**
     * The Light background reuses the Dark foreground (coreOrange100). The Dark background is
     * coreOrange700, not the Light foreground.
     */
    private static final long badgeAlertBackgroundLight = badgeAlertForegroundDark;
    private static final long badgeAlertBackgroundDark = coreOrange700;
    // Badge alert <<<

    // Badge brand >>>
    private static final long badgeBrandForegroundLight = coreYellow950;
    private static final long badgeBrandForegroundDark = coreYellow100;
    private static final long badgeBrandBackgroundLight = coreYellow200;
    /**
     * Resolves to coreYellow600 through the primary pressed dark token, so changing that pressed
     * shade also moves this badge.
     */
    private static final long badgeBrandBackgroundDark = buttonPrimaryBackgroundPressedDark;
    // Badge brand <<<

    // Badge danger >>>
    private static final long badgeDangerForegroundDark = coreRed100;
    private static final long badgeDangerForegroundLight = coreRed950;
    private static final long badgeDangerBackgroundDark = coreRed900;
    /**
     * coreRed100, the same shade as the Dark foreground.
     */
    private static final long badgeDangerBackgroundLight = badgeDangerForegroundDark;
    // Badge danger <<<

    // Badge info >>>
    private static final long badgeInfoForegroundLight = coreSky900;
    private static final long badgeInfoForegroundDark = coreSky100;
    /**
     * Background and foreground trade places between themes: Light is sky900 on sky100 and Dark is
     * sky100 on sky900. Both backgrounds read foreground fields, so edit only the foregrounds.
     */
    private static final long badgeInfoBackgroundLight = badgeInfoForegroundDark;
    private static final long badgeInfoBackgroundDark = badgeInfoForegroundLight;
    // Badge info <<<

    // Badge neutral >>>
    private static final long badgeNeutralForegroundLight = buttonTertiaryBackgroundDefaultDark;
    /**
     * Neutral badge colors come from button tokens, not core shades. Light is coreNeutral700 text
     * on coreNeutral200, and Dark is coreNeutral50 text on coreNeutral600.
     */
    private static final long badgeNeutralForegroundDark = buttonTertiaryBackgroundDefaultLight;
    private static final long badgeNeutralBackgroundLight = buttonSecondaryBackgroundPressedDark;
    private static final long badgeNeutralBackgroundDark = buttonTertiaryBorderDefaultDark;
    // Badge neutral <<<

    // Badge success >>>
    private static final long badgeSuccessForegroundLight = coreEmerald900;
    private static final long badgeSuccessForegroundDark = coreEmerald100;
    /**
     * Same swap as the info badge: Light is emerald900 on emerald100 and Dark is emerald100 on
     * emerald900.
     */
    private static final long badgeSuccessBackgroundLight = badgeSuccessForegroundDark;
    private static final long badgeSuccessBackgroundDark = badgeSuccessForegroundLight;
    // Badge success <<<

    private static final long cardBackgroundDefaultLight = buttonDangerForegroundDefaultLight;
    /**
     * coreNeutral800 also feeds the dark input backgrounds, and through them the dark modal and
     * navigation bar backgrounds.
     */
    private static final long cardBackgroundDefaultDark = coreNeutral800;

    /**
     * Resolves to coreNeutral100 via the tertiary pressed light token; containerDefaultDark
     * resolves to coreNeutral950.
     */
    private static final long containerDefaultLight = buttonTertiaryBackgroundPressedLight;
    private static final long containerDefaultDark = buttonTertiaryForegroundDefaultLight;

    /**
     * Default text reads the container and card tokens across themes. Light text is coreNeutral950
     * via containerDefaultDark, and Dark text is white via cardBackgroundDefaultLight. Retargeting
     * either of those tokens also recolors default text, tabs, inputs and modals.
     */
    private static final long textDefaultLight = containerDefaultDark;
    private static final long textDefaultDark = cardBackgroundDefaultLight;

    private static final long textSecondaryLight = coreNeutral500;
    private static final long textSecondaryDark = coreNeutral400;

    private static final long textLinkLight = coreYellow800;
    /**
     * coreYellow500 in Dark, while textLinkLight is coreYellow800.
     * navigationBarForegroundActiveLight copies textLinkLight.
     */
    private static final long textLinkDark = buttonPrimaryBorderDefaultDark;

    private static final long textDangerLight = buttonDangerBorderDefaultDark;
    private static final long textDangerDark = textDangerLight;

    /**
     * coreNeutral200 in Light and coreNeutral600 in Dark, both taken from the neutral badge
     * backgrounds. progressBarTotal and navigationBarBorder chain from these fields.
     */
    private static final long separatorLight = badgeNeutralBackgroundLight;
    private static final long separatorDark = badgeNeutralBackgroundDark;

    private static final long brandPrimaryLight = textLinkDark;
    private static final long brandPrimaryDark = brandPrimaryLight;

    // Tab >>>
    private static final long tabBackgroundActiveLight = separatorDark;
    /**
     * Active tabs are coreNeutral600 with white text in Light, and coreNeutral50 with
     * coreNeutral950 text in Dark.
     */
    private static final long tabBackgroundActiveDark = badgeNeutralForegroundDark;

    private static final long tabForegroundActiveLight = textDefaultDark;
    private static final long tabForegroundActiveDark = textDefaultLight;

    /**
     * Equals tabBackgroundActiveLight exactly. progressBarTotalDefaultDark reads this field, so a
     * change here also moves the progress track.
     */
    private static final long tabForegroundInactiveLight = tabBackgroundActiveLight;
    private static final long tabForegroundInactiveDark = textSecondaryDark;
    // Tab <<<

    // Progress bar >>>
    private static final long progressBarTotalDefaultLight = separatorLight;
    private static final long progressBarTotalDefaultDark = tabForegroundInactiveLight;

    private static final long progressBarProgressDefaultLight = brandPrimaryDark;
    private static final long progressBarProgressDefaultDark = progressBarProgressDefaultLight;
    // Progress bar <<<

    // Input >>>
    private static final long inputBackgroundInactiveLight = tabForegroundActiveLight;
    /**
     * Inactive Light is white via tabForegroundActiveLight; Dark is coreNeutral800, shared with
     * cardBackgroundDefaultDark. Active and filled copy inactive, so an input's fill changes only
     * when disabled or in error.
     */
    private static final long inputBackgroundInactiveDark = cardBackgroundDefaultDark;

    private static final long inputBackgroundActiveLight = inputBackgroundInactiveLight;
    private static final long inputBackgroundActiveDark = inputBackgroundInactiveDark;

    /**
     * coreNeutral300 in Light and coreNeutral500 (textSecondaryLight) in Dark. The inactive,
     * filled and disabled borders below all resolve to these shades.
     */
    private static final long inputBackgroundDisabledLight = buttonTertiaryBorderDefaultLight;
    private static final long inputBackgroundDisabledDark = textSecondaryLight;

    private static final long inputBackgroundErrorLight = coreRed50;
    private static final long inputBackgroundErrorDark = coreOrange950;

    private static final long inputBackgroundFilledLight = inputBackgroundActiveLight;
    private static final long inputBackgroundFilledDark = inputBackgroundActiveDark;


    /**
     * Inactive, filled and disabled borders all equal the disabled background. So in the disabled
     * state the border is the same shade as the fill.
     */
    private static final long inputBorderInactiveLight = inputBackgroundDisabledLight;
    private static final long inputBorderInactiveDark = inputBackgroundDisabledDark;

    /**
     * coreYellow500 in both themes, through the brand and progress chain.
     */
    private static final long inputBorderActiveLight = progressBarProgressDefaultDark;
    private static final long inputBorderActiveDark = inputBorderActiveLight;

    private static final long inputBorderFilledLight = inputBorderInactiveLight;
    private static final long inputBorderFilledDark = inputBorderInactiveDark;

    private static final long inputBorderDisabledLight = inputBorderFilledLight;
    private static final long inputBorderDisabledDark = inputBorderFilledDark;

    /**
     * coreRed600 in Light via the danger pressed light token; coreRed500 in Dark.
     */
    private static final long inputBorderErrorLight = buttonDangerBackgroundPressedLight;
    private static final long inputBorderErrorDark = coreRed500;


    /**
     * A Light token read from a Dark one: inputBorderDisabledDark resolves to coreNeutral500, the
     * same shade as textSecondaryLight. inputForegroundDisabledLight and
     * navigationBarForegroundInactiveLight copy this field.
     */
    private static final long inputForegroundInactiveLight = inputBorderDisabledDark;
    /**
     * coreNeutral400, the same shade as textSecondaryDark. inputForegroundDisabledDark and
     * navigationBarForegroundInactiveDark copy it.
     */
    private static final long inputForegroundInactiveDark = tabForegroundInactiveDark;

    private static final long inputForegroundActiveLight = tabForegroundActiveDark;
    /**
     * White, read from inputBackgroundFilledLight, so Dark input text equals the Light input fill.
     */
    private static final long inputForegroundActiveDark = inputBackgroundFilledLight;

    private static final long inputForegroundFilledLight = inputForegroundActiveLight;
    private static final long inputForegroundFilledDark = inputForegroundActiveDark;

    private static final long inputForegroundDisabledLight = inputForegroundInactiveLight;
    private static final long inputForegroundDisabledDark = inputForegroundInactiveDark;

    /**
     * Error foreground equals filled foreground. Only inputBackgroundError and inputBorderError
     * set the error state apart.
     */
    private static final long inputForegroundErrorLight = inputForegroundFilledLight;
    private static final long inputForegroundErrorDark = inputForegroundFilledDark;

    // Input <<<

    // Modal >>>
    private static final long modalBackgroundDefaultLight = inputForegroundErrorDark;
    /**
     * Light modal background is white via inputForegroundErrorDark; Dark is coreNeutral800.
     * Borders copy backgrounds, so a modal border never differs from its fill.
     */
    private static final long modalBackgroundDefaultDark = inputBackgroundFilledDark;

    private static final long modalBorderDefaultLight = modalBackgroundDefaultLight;
    private static final long modalBorderDefaultDark = modalBackgroundDefaultDark;

    private static final long modalForegroundDefaultLight = inputForegroundErrorLight;
    /**
     * Dark modal foreground reads the Light modal border, which is white. Light modal foreground
     * is coreNeutral950.
     */
    private static final long modalForegroundDefaultDark = modalBorderDefaultLight;

    // Modal <<<

    // Navigation bar >>>
    private static final long navigationBarBackgroundDefaultLight = modalForegroundDefaultDark;
    /**
     * Light navigation bar background is white via modalForegroundDefaultDark; Dark is
     * coreNeutral800 via modalBorderDefaultDark.
     */
    private static final long navigationBarBackgroundDefaultDark = modalBorderDefaultDark;

    private static final long navigationBarBorderDefaultLight = progressBarTotalDefaultLight;
    /**
     * Borders follow the progress track: coreNeutral200 in Light and coreNeutral600 in Dark.
     */
    private static final long navigationBarBorderDefaultDark = progressBarTotalDefaultDark;

    private static final long navigationBarForegroundInactiveLight = inputForegroundDisabledLight;
    /**
     * Inactive items are coreNeutral500 in Light and coreNeutral400 in Dark, taken from the
     * disabled input foregrounds.
     */
    private static final long navigationBarForegroundInactiveDark = inputForegroundDisabledDark;

    /**
     * Active Light items use the Light link color (coreYellow800); active Dark items use
     * coreYellow500 through the input active border.
     */
    private static final long navigationBarForegroundActiveLight = textLinkLight;
    private static final long navigationBarForegroundActiveDark = inputBorderActiveDark;
    // Navigation bar <<<

    // ---------- Lookup of every token by its name ----------
    private static final Map<String, Color> colorMap = MapsKt.mapOf(
            // Core neutral colors
            TuplesKt.to("coreNeutral0", Color.box_impl(coreNeutral0)),
            TuplesKt.to("coreNeutral50", Color.box_impl(coreNeutral50)),
            TuplesKt.to("coreNeutral100", Color.box_impl(coreNeutral100)),
            TuplesKt.to("coreNeutral200", Color.box_impl(coreNeutral200)),
            TuplesKt.to("coreNeutral300", Color.box_impl(coreNeutral300)),
            TuplesKt.to("coreNeutral400", Color.box_impl(coreNeutral400)),
            TuplesKt.to("coreNeutral500", Color.box_impl(coreNeutral500)),
            TuplesKt.to("coreNeutral600", Color.box_impl(coreNeutral600)),
            TuplesKt.to("coreNeutral700", Color.box_impl(coreNeutral700)),
            TuplesKt.to("coreNeutral800", Color.box_impl(coreNeutral800)),
            TuplesKt.to("coreNeutral900", Color.box_impl(coreNeutral900)),
            TuplesKt.to("coreNeutral950", Color.box_impl(coreNeutral950)),

            // Core yellow colors
            TuplesKt.to("coreYellow50", Color.box_impl(coreYellow50)),
            TuplesKt.to("coreYellow100", Color.box_impl(coreYellow100)),
            TuplesKt.to("coreYellow200", Color.box_impl(coreYellow200)),
            TuplesKt.to("coreYellow300", Color.box_impl(coreYellow300)),
            TuplesKt.to("coreYellow400", Color.box_impl(coreYellow400)),
            TuplesKt.to("coreYellow500", Color.box_impl(coreYellow500)),
            TuplesKt.to("coreYellow600", Color.box_impl(coreYellow600)),
            TuplesKt.to("coreYellow700", Color.box_impl(coreYellow700)),
            TuplesKt.to("coreYellow800", Color.box_impl(coreYellow800)),
            TuplesKt.to("coreYellow900", Color.box_impl(coreYellow900)),
            TuplesKt.to("coreYellow950", Color.box_impl(coreYellow950)),

            // Core red colors
            TuplesKt.to("coreRed50", Color.box_impl(coreRed50)),
            TuplesKt.to("coreRed100", Color.box_impl(coreRed100)),
            TuplesKt.to("coreRed200", Color.box_impl(coreRed200)),
            TuplesKt.to("coreRed300", Color.box_impl(coreRed300)),
            TuplesKt.to("coreRed400", Color.box_impl(coreRed400)),
            TuplesKt.to("coreRed500", Color.box_impl(coreRed500)),
            TuplesKt.to("coreRed600", Color.box_impl(coreRed600)),
            TuplesKt.to("coreRed700", Color.box_impl(coreRed700)),
            TuplesKt.to("coreRed800", Color.box_impl(coreRed800)),
            TuplesKt.to("coreRed900", Color.box_impl(coreRed900)),
            TuplesKt.to("coreRed950", Color.box_impl(coreRed950)),

            // Core emerald colors
            TuplesKt.to("coreEmerald50", Color.box_impl(coreEmerald50)),
            TuplesKt.to("coreEmerald100", Color.box_impl(coreEmerald100)),
            TuplesKt.to("coreEmerald200", Color.box_impl(coreEmerald200)),
            TuplesKt.to("coreEmerald300", Color.box_impl(coreEmerald300)),
            TuplesKt.to("coreEmerald400", Color.box_impl(coreEmerald400)),
            TuplesKt.to("coreEmerald500", Color.box_impl(coreEmerald500)),
            TuplesKt.to("coreEmerald600", Color.box_impl(coreEmerald600)),
            TuplesKt.to("coreEmerald700", Color.box_impl(coreEmerald700)),
            TuplesKt.to("coreEmerald800", Color.box_impl(coreEmerald800)),
            TuplesKt.to("coreEmerald900", Color.box_impl(coreEmerald900)),
            TuplesKt.to("coreEmerald950", Color.box_impl(coreEmerald950)),

            // Core sky colors
            TuplesKt.to("coreSky50", Color.box_impl(coreSky50)),
            TuplesKt.to("coreSky100", Color.box_impl(coreSky100)),
            TuplesKt.to("coreSky200", Color.box_impl(coreSky200)),
            TuplesKt.to("coreSky300", Color.box_impl(coreSky300)),
            TuplesKt.to("coreSky400", Color.box_impl(coreSky400)),
            TuplesKt.to("coreSky500", Color.box_impl(coreSky500)),
            TuplesKt.to("coreSky600", Color.box_impl(coreSky600)),
            TuplesKt.to("coreSky700", Color.box_impl(coreSky700)),
            TuplesKt.to("coreSky800", Color.box_impl(coreSky800)),
            TuplesKt.to("coreSky900", Color.box_impl(coreSky900)),
            TuplesKt.to("coreSky950", Color.box_impl(coreSky950)),

            // Core orange colors
            TuplesKt.to("coreOrange50", Color.box_impl(coreOrange50)),
            TuplesKt.to("coreOrange100", Color.box_impl(coreOrange100)),
            TuplesKt.to("coreOrange200", Color.box_impl(coreOrange200)),
            TuplesKt.to("coreOrange300", Color.box_impl(coreOrange300)),
            TuplesKt.to("coreOrange400", Color.box_impl(coreOrange400)),
            TuplesKt.to("coreOrange500", Color.box_impl(coreOrange500)),
            TuplesKt.to("coreOrange600", Color.box_impl(coreOrange600)),
            TuplesKt.to("coreOrange700", Color.box_impl(coreOrange700)),
            TuplesKt.to("coreOrange800", Color.box_impl(coreOrange800)),
            TuplesKt.to("coreOrange900", Color.box_impl(coreOrange900)),
            TuplesKt.to("coreOrange950", Color.box_impl(coreOrange950)),

            // Button primary colors
            TuplesKt.to("buttonPrimaryBackgroundDefaultDark", Color.box_impl(buttonPrimaryBackgroundDefaultDark)),
            TuplesKt.to("buttonPrimaryBackgroundDefaultLight", Color.box_impl(buttonPrimaryBackgroundDefaultLight)),
            TuplesKt.to("buttonPrimaryBackgroundPressedLight", Color.box_impl(buttonPrimaryBackgroundPressedLight)),
            TuplesKt.to("buttonPrimaryBackgroundPressedDark", Color.box_impl(buttonPrimaryBackgroundPressedDark)),

            TuplesKt.to("buttonPrimaryForegroundDefaultDark", Color.box_impl(buttonPrimaryForegroundDefaultDark)),
            TuplesKt.to("buttonPrimaryForegroundDefaultLight", Color.box_impl(buttonPrimaryForegroundDefaultLight)),

            TuplesKt.to("buttonPrimaryBorderDefaultLight", Color.box_impl(buttonPrimaryBorderDefaultLight)),
            TuplesKt.to("buttonPrimaryBorderDefaultDark", Color.box_impl(buttonPrimaryBorderDefaultDark)),

            // Button secondary colors
            TuplesKt.to("buttonSecondaryBackgroundDefaultLight", Color.box_impl(buttonSecondaryBackgroundDefaultLight)),
            TuplesKt.to("buttonSecondaryBackgroundDefaultDark", Color.box_impl(buttonSecondaryBackgroundDefaultDark)),
            TuplesKt.to("buttonSecondaryBackgroundPressedLight", Color.box_impl(buttonSecondaryBackgroundPressedLight)),
            TuplesKt.to("buttonSecondaryBackgroundPressedDark", Color.box_impl(buttonSecondaryBackgroundPressedDark)),

            TuplesKt.to("buttonSecondaryForegroundDefaultLight", Color.box_impl(buttonSecondaryForegroundDefaultLight)),
            TuplesKt.to("buttonSecondaryForegroundDefaultDark", Color.box_impl(buttonSecondaryForegroundDefaultDark)),

            TuplesKt.to("buttonSecondaryBorderDefaultLight", Color.box_impl(buttonSecondaryBorderDefaultLight)),
            TuplesKt.to("buttonSecondaryBorderDefaultDark", Color.box_impl(buttonSecondaryBorderDefaultDark)),

            // Button tertiary colors
            TuplesKt.to("buttonTertiaryBackgroundDefaultLight", Color.box_impl(buttonTertiaryBackgroundDefaultLight)),
            TuplesKt.to("buttonTertiaryBackgroundDefaultDark", Color.box_impl(buttonTertiaryBackgroundDefaultDark)),
            TuplesKt.to("buttonTertiaryBackgroundPressedLight", Color.box_impl(buttonTertiaryBackgroundPressedLight)),
            TuplesKt.to("buttonTertiaryBackgroundPressedDark", Color.box_impl(buttonTertiaryBackgroundPressedDark)),

            TuplesKt.to("buttonTertiaryForegroundDefaultLight", Color.box_impl(buttonTertiaryForegroundDefaultLight)),
            TuplesKt.to("buttonTertiaryForegroundDefaultDark", Color.box_impl(buttonTertiaryForegroundDefaultDark)),

            TuplesKt.to("buttonTertiaryBorderDefaultLight", Color.box_impl(buttonTertiaryBorderDefaultLight)),
            TuplesKt.to("buttonTertiaryBorderDefaultDark", Color.box_impl(buttonTertiaryBorderDefaultDark)),

            // Button danger colors
            TuplesKt.to("buttonDangerBackgroundDefaultDark", Color.box_impl(buttonDangerBackgroundDefaultDark)),
            TuplesKt.to("buttonDangerBackgroundDefaultLight", Color.box_impl(buttonDangerBackgroundDefaultLight)),
            TuplesKt.to("buttonDangerBackgroundPressedLight", Color.box_impl(buttonDangerBackgroundPressedLight)),
            TuplesKt.to("buttonDangerBackgroundPressedDark", Color.box_impl(buttonDangerBackgroundPressedDark)),

            TuplesKt.to("buttonDangerForegroundDefaultDark", Color.box_impl(buttonDangerForegroundDefaultDark)),
            TuplesKt.to("buttonDangerForegroundDefaultLight", Color.box_impl(buttonDangerForegroundDefaultLight)),

            TuplesKt.to("buttonDangerBorderDefaultLight", Color.box_impl(buttonDangerBorderDefaultLight)),
            TuplesKt.to("buttonDangerBorderDefaultDark", Color.box_impl(buttonDangerBorderDefaultDark)),

            // Badge alert colors
            TuplesKt.to("badgeAlertForegroundLight", Color.box_impl(badgeAlertForegroundLight)),
            TuplesKt.to("badgeAlertForegroundDark", Color.box_impl(badgeAlertForegroundDark)),
            TuplesKt.to("badgeAlertBackgroundLight", Color.box_impl(badgeAlertBackgroundLight)),
            TuplesKt.to("badgeAlertBackgroundDark", Color.box_impl(badgeAlertBackgroundDark)),

            // Badge brand colors
            TuplesKt.to("badgeBrandForegroundLight", Color.box_impl(badgeBrandForegroundLight)),
            TuplesKt.to("badgeBrandForegroundDark", Color.box_impl(badgeBrandForegroundDark)),
            TuplesKt.to("badgeBrandBackgroundLight", Color.box_impl(badgeBrandBackgroundLight)),
            TuplesKt.to("badgeBrandBackgroundDark", Color.box_impl(badgeBrandBackgroundDark)),

            // Badge danger colors
            TuplesKt.to("badgeDangerForegroundDark", Color.box_impl(badgeDangerForegroundDark)),
            TuplesKt.to("badgeDangerForegroundLight", Color.box_impl(badgeDangerForegroundLight)),
            TuplesKt.to("badgeDangerBackgroundDark", Color.box_impl(badgeDangerBackgroundDark)),
            TuplesKt.to("badgeDangerBackgroundLight", Color.box_impl(badgeDangerBackgroundLight)),

            // Badge info colors
            TuplesKt.to("badgeInfoForegroundLight", Color.box_impl(badgeInfoForegroundLight)),
            TuplesKt.to("badgeInfoForegroundDark", Color.box_impl(badgeInfoForegroundDark)),
            TuplesKt.to("badgeInfoBackgroundLight", Color.box_impl(badgeInfoBackgroundLight)),
            TuplesKt.to("badgeInfoBackgroundDark", Color.box_impl(badgeInfoBackgroundDark)),

            // Badge neutral colors
            TuplesKt.to("badgeNeutralForegroundLight", Color.box_impl(badgeNeutralForegroundLight)),
            TuplesKt.to("badgeNeutralForegroundDark", Color.box_impl(badgeNeutralForegroundDark)),
            TuplesKt.to("badgeNeutralBackgroundLight", Color.box_impl(badgeNeutralBackgroundLight)),
            TuplesKt.to("badgeNeutralBackgroundDark", Color.box_impl(badgeNeutralBackgroundDark)),

            // Badge success colors
            TuplesKt.to("badgeSuccessForegroundLight", Color.box_impl(badgeSuccessForegroundLight)),
            TuplesKt.to("badgeSuccessForegroundDark", Color.box_impl(badgeSuccessForegroundDark)),
            TuplesKt.to("badgeSuccessBackgroundLight", Color.box_impl(badgeSuccessBackgroundLight)),
            TuplesKt.to("badgeSuccessBackgroundDark", Color.box_impl(badgeSuccessBackgroundDark)),

            // Card background
            TuplesKt.to("cardBackgroundDefaultLight", Color.box_impl(cardBackgroundDefaultLight)),
            TuplesKt.to("cardBackgroundDefaultDark", Color.box_impl(cardBackgroundDefaultDark)),
            // Container
            TuplesKt.to("containerDefaultLight", Color.box_impl(containerDefaultLight)),
            TuplesKt.to("containerDefaultDark", Color.box_impl(containerDefaultDark)),
            // Tab
            TuplesKt.to("tabBackgroundActiveLight", Color.box_impl(tabBackgroundActiveLight)),
            TuplesKt.to("tabBackgroundActiveDark", Color.box_impl(tabBackgroundActiveDark)),
            TuplesKt.to("tabForegroundActiveLight", Color.box_impl(tabForegroundActiveLight)),
            TuplesKt.to("tabForegroundActiveDark", Color.box_impl(tabForegroundActiveDark)),
            TuplesKt.to("tabForegroundInactiveLight", Color.box_impl(tabForegroundInactiveLight)),
            TuplesKt.to("tabForegroundInactiveDark", Color.box_impl(tabForegroundInactiveDark)),

            // Progress bar
            TuplesKt.to("progressBarTotalDefaultLight", Color.box_impl(progressBarTotalDefaultLight)),
            TuplesKt.to("progressBarTotalDefaultDark", Color.box_impl(progressBarTotalDefaultDark)),
            TuplesKt.to("progressBarProgressDefaultLight", Color.box_impl(progressBarProgressDefaultLight)),
            TuplesKt.to("progressBarProgressDefaultDark", Color.box_impl(progressBarProgressDefaultDark)),

            // Input
            TuplesKt.to("inputBackgroundInactiveLight", Color.box_impl(inputBackgroundInactiveLight)),
            TuplesKt.to("inputBackgroundInactiveDark", Color.box_impl(inputBackgroundInactiveDark)),
            TuplesKt.to("inputBackgroundActiveLight", Color.box_impl(inputBackgroundActiveLight)),
            TuplesKt.to("inputBackgroundActiveDark", Color.box_impl(inputBackgroundActiveDark)),
            TuplesKt.to("inputBackgroundDisabledLight", Color.box_impl(inputBackgroundDisabledLight)),
            TuplesKt.to("inputBackgroundDisabledDark", Color.box_impl(inputBackgroundDisabledDark)),
            TuplesKt.to("inputBackgroundErrorLight", Color.box_impl(inputBackgroundErrorLight)),
            TuplesKt.to("inputBackgroundErrorDark", Color.box_impl(inputBackgroundErrorDark)),
            TuplesKt.to("inputBackgroundFilledLight", Color.box_impl(inputBackgroundFilledLight)),
            TuplesKt.to("inputBackgroundFilledDark", Color.box_impl(inputBackgroundFilledDark)),

            TuplesKt.to("inputBorderInactiveLight", Color.box_impl(inputBorderInactiveLight)),
            TuplesKt.to("inputBorderInactiveDark", Color.box_impl(inputBorderInactiveDark)),
            TuplesKt.to("inputBorderActiveLight", Color.box_impl(inputBorderActiveLight)),
            TuplesKt.to("inputBorderActiveDark", Color.box_impl(inputBorderActiveDark)),
            TuplesKt.to("inputBorderFilledLight", Color.box_impl(inputBorderFilledLight)),
            TuplesKt.to("inputBorderFilledDark", Color.box_impl(inputBorderFilledDark)),
            TuplesKt.to("inputBorderDisabledLight", Color.box_impl(inputBorderDisabledLight)),
            TuplesKt.to("inputBorderDisabledDark", Color.box_impl(inputBorderDisabledDark)),
            TuplesKt.to("inputBorderErrorLight", Color.box_impl(inputBorderErrorLight)),
            TuplesKt.to("inputBorderErrorDark", Color.box_impl(inputBorderErrorDark)),

            TuplesKt.to("inputForegroundInactiveLight", Color.box_impl(inputForegroundInactiveLight)),
            TuplesKt.to("inputForegroundInactiveDark", Color.box_impl(inputForegroundInactiveDark)),
            TuplesKt.to("inputForegroundActiveLight", Color.box_impl(inputForegroundActiveLight)),
            TuplesKt.to("inputForegroundActiveDark", Color.box_impl(inputForegroundActiveDark)),
            TuplesKt.to("inputForegroundFilledLight", Color.box_impl(inputForegroundFilledLight)),
            TuplesKt.to("inputForegroundFilledDark", Color.box_impl(inputForegroundFilledDark)),
            TuplesKt.to("inputForegroundDisabledLight", Color.box_impl(inputForegroundDisabledLight)),
            TuplesKt.to("inputForegroundDisabledDark", Color.box_impl(inputForegroundDisabledDark)),
            TuplesKt.to("inputForegroundErrorLight", Color.box_impl(inputForegroundErrorLight)),
            TuplesKt.to("inputForegroundErrorDark", Color.box_impl(inputForegroundErrorDark)),
            // Modal
            TuplesKt.to("modalBackgroundDefaultLight", Color.box_impl(modalBackgroundDefaultLight)),
            TuplesKt.to("modalBackgroundDefaultDark", Color.box_impl(modalBackgroundDefaultDark)),
            TuplesKt.to("modalBorderDefaultLight", Color.box_impl(modalBorderDefaultLight)),
            TuplesKt.to("modalBorderDefaultDark", Color.box_impl(modalBorderDefaultDark)),
            TuplesKt.to("modalForegroundDefaultLight", Color.box_impl(modalForegroundDefaultLight)),
            TuplesKt.to("modalForegroundDefaultDark", Color.box_impl(modalForegroundDefaultDark)),

            // Navigation bar
            TuplesKt.to("navigationBarBackgroundDefaultLight", Color.box_impl(navigationBarBackgroundDefaultLight)),
            TuplesKt.to("navigationBarBackgroundDefaultDark", Color.box_impl(navigationBarBackgroundDefaultDark)),
            TuplesKt.to("navigationBarBorderDefaultLight", Color.box_impl(navigationBarBorderDefaultLight)),
            TuplesKt.to("navigationBarBorderDefaultDark", Color.box_impl(navigationBarBorderDefaultDark)),
            TuplesKt.to("navigationBarForegroundInactiveLight", Color.box_impl(navigationBarForegroundInactiveLight)),
            TuplesKt.to("navigationBarForegroundInactiveDark", Color.box_impl(navigationBarForegroundInactiveDark)),
            TuplesKt.to("navigationBarForegroundActiveLight", Color.box_impl(navigationBarForegroundActiveLight)),
            TuplesKt.to("navigationBarForegroundActiveDark", Color.box_impl(navigationBarForegroundActiveDark)),
            // Text
            TuplesKt.to("textDefaultLight", Color.box_impl(textDefaultLight)),
            TuplesKt.to("textDefaultDark", Color.box_impl(textDefaultDark)),
            TuplesKt.to("textSecondaryLight", Color.box_impl(textSecondaryLight)),
            TuplesKt.to("textSecondaryDark", Color.box_impl(textSecondaryDark)),
            TuplesKt.to("textLinkLight", Color.box_impl(textLinkLight)),
            TuplesKt.to("textLinkDark", Color.box_impl(textLinkDark)),
            TuplesKt.to("textDangerLight", Color.box_impl(textDangerLight)),
            TuplesKt.to("textDangerDark", Color.box_impl(textDangerDark)),
            // Separator
            TuplesKt.to("separatorLight", Color.box_impl(separatorLight)),
            TuplesKt.to("separatorDark", Color.box_impl(separatorDark)),
            // Brand
            TuplesKt.to("brandPrimaryLight", Color.box_impl(brandPrimaryLight)),
            TuplesKt.to("brandPrimaryDark", Color.box_impl(brandPrimaryDark))
    );

    // Compose stability marker
    public static final int $stable = 8;

    /**
     * Private, so INSTANCE is the only object of this class. All state is static and set at class
     * load.
     */
    private ColorTokens() {}

    // ---------- Public getters for core colors ----------
    public final long getCoreNeutral0_0d7_KjU() { return coreNeutral0; }
    /**
     * Each getter returns the packed long of a Compose Color. Java callers that need a Color
     * object wrap it with Color.box_impl, as colorMap does. Only these core shades have getters;
     * every other shade is read through getColorMap.
     */
    public final long getCoreNeutral50_0d7_KjU() { return coreNeutral50; }
    public final long getCoreNeutral100_0d7_KjU() { return coreNeutral100; }
    public final long getCoreNeutral400_0d7_KjU() { return coreNeutral400; }
    public final long getCoreNeutral500_0d7_KjU() { return coreNeutral500; }
    public final long getCoreNeutral800_0d7_KjU() { return coreNeutral800; }
    public final long getCoreNeutral900_0d7_KjU() { return coreNeutral900; }
    public final long getCoreNeutral950_0d7_KjU() { return coreNeutral950; }

    public final long getCoreYellow500_0d7_KjU() { return coreYellow500; }
    public final long getCoreYellow600_0d7_KjU() { return coreYellow600; }
    public final long getCoreRed100_0d7_KjU() { return coreRed100; }
    public final long getCoreEmerald50_0d7_KjU() { return coreEmerald50; }
    public final long getCoreEmerald400_0d7_KjU() { return coreEmerald400; }
    public final long getCoreSky100_0d7_KjU() { return coreSky100; }
    public final long getCoreSky500_0d7_KjU() { return coreSky500; }
    public final long getCoreOrange500_0d7_KjU() { return coreOrange500; }

    // ---------- Public getters for semantic mapping colors ----------
    public final long getButtonPrimaryBackgroundDefaultDark_0d7_KjU() { return buttonPrimaryBackgroundDefaultDark; }
    /**
     * Where a field is an alias, the Light and Dark getters return the same value. Here both
     * primary background getters give coreYellow500.
     */
    public final long getButtonPrimaryBackgroundDefaultLight_0d7_KjU() { return buttonPrimaryBackgroundDefaultLight; }

    public final long getButtonPrimaryForegroundDefaultDark_0d7_KjU() { return buttonPrimaryForegroundDefaultDark; }
    public final long getButtonPrimaryForegroundDefaultLight_0d7_KjU() { return buttonPrimaryForegroundDefaultLight; }

    public final long getButtonPrimaryBorderDefaultLight_0d7_KjU() { return buttonPrimaryBorderDefaultLight; }
    public final long getButtonPrimaryBorderDefaultDark_0d7_KjU() { return buttonPrimaryBorderDefaultDark; }

    public final long getButtonSecondaryBackgroundDefaultLight_0d7_KjU() { return buttonSecondaryBackgroundDefaultLight; }
    public final long getButtonSecondaryBackgroundDefaultDark_0d7_KjU() { return buttonSecondaryBackgroundDefaultDark; }

    public final long getButtonSecondaryForegroundDefaultLight_0d7_KjU() { return buttonSecondaryForegroundDefaultLight; }
    public final long getButtonSecondaryForegroundDefaultDark_0d7_KjU() { return buttonSecondaryForegroundDefaultDark; }

    public final long getButtonSecondaryBorderDefaultLight_0d7_KjU() { return buttonSecondaryBorderDefaultLight; }
    public final long getButtonSecondaryBorderDefaultDark_0d7_KjU() { return buttonSecondaryBorderDefaultDark; }

    public final long getButtonTertiaryBackgroundDefaultLight_0d7_KjU() { return buttonTertiaryBackgroundDefaultLight; }
    public final long getButtonTertiaryBackgroundDefaultDark_0d7_KjU() { return buttonTertiaryBackgroundDefaultDark; }

    public final long getButtonTertiaryForegroundDefaultLight_0d7_KjU() { return buttonTertiaryForegroundDefaultLight; }
    public final long getButtonTertiaryForegroundDefaultDark_0d7_KjU() { return buttonTertiaryForegroundDefaultDark; }

    public final long getButtonTertiaryBorderDefaultLight_0d7_KjU() { return buttonTertiaryBorderDefaultLight; }
    public final long getButtonTertiaryBorderDefaultDark_0d7_KjU() { return buttonTertiaryBorderDefaultDark; }

    public final long getButtonDangerBackgroundDefaultDark_0d7_KjU() { return buttonDangerBackgroundDefaultDark; }
    public final long getButtonDangerBackgroundDefaultLight_0d7_KjU() { return buttonDangerBackgroundDefaultLight; }

    public final long getButtonDangerForegroundDefaultDark_0d7_KjU() { return buttonDangerForegroundDefaultDark; }
    public final long getButtonDangerForegroundDefaultLight_0d7_KjU() { return buttonDangerForegroundDefaultLight; }

    public final long getButtonDangerBorderDefaultLight_0d7_KjU() { return buttonDangerBorderDefaultLight; }
    public final long getButtonDangerBorderDefaultDark_0d7_KjU() { return buttonDangerBorderDefaultDark; }

    public final long getBadgeAlertForegroundLight_0d7_KjU() { return badgeAlertForegroundLight; }
    public final long getBadgeAlertForegroundDark_0d7_KjU() { return badgeAlertForegroundDark; }
    public final long getBadgeAlertBackgroundLight_0d7_KjU() { return badgeAlertBackgroundLight; }
    public final long getBadgeAlertBackgroundDark_0d7_KjU() { return badgeAlertBackgroundDark; }

    public final long getBadgeBrandForegroundLight_0d7_KjU() { return badgeBrandForegroundLight; }
    public final long getBadgeBrandForegroundDark_0d7_KjU() { return badgeBrandForegroundDark; }
    public final long getBadgeBrandBackgroundLight_0d7_KjU() { return badgeBrandBackgroundLight; }
    public final long getBadgeBrandBackgroundDark_0d7_KjU() { return badgeBrandBackgroundDark; }

    public final long getBadgeDangerForegroundDark_0d7_KjU() { return badgeDangerForegroundDark; }
    public final long getBadgeDangerForegroundLight_0d7_KjU() { return badgeDangerForegroundLight; }
    public final long getBadgeDangerBackgroundDark_0d7_KjU() { return badgeDangerBackgroundDark; }
    public final long getBadgeDangerBackgroundLight_0d7_KjU() { return badgeDangerBackgroundLight; }

    public final long getBadgeInfoForegroundLight_0d7_KjU() { return badgeInfoForegroundLight; }
    public final long getBadgeInfoForegroundDark_0d7_KjU() { return badgeInfoForegroundDark; }
    public final long getBadgeInfoBackgroundLight_0d7_KjU() { return badgeInfoBackgroundLight; }
    public final long getBadgeInfoBackgroundDark_0d7_KjU() { return badgeInfoBackgroundDark; }

    public final long getBadgeNeutralForegroundLight_0d7_KjU() { return badgeNeutralForegroundLight; }
    public final long getBadgeNeutralForegroundDark_0d7_KjU() { return badgeNeutralForegroundDark; }
    public final long getBadgeNeutralBackgroundLight_0d7_KjU() { return badgeNeutralBackgroundLight; }
    public final long getBadgeNeutralBackgroundDark_0d7_KjU() { return badgeNeutralBackgroundDark; }

    public final long getBadgeSuccessForegroundLight_0d7_KjU() { return badgeSuccessForegroundLight; }
    public final long getBadgeSuccessForegroundDark_0d7_KjU() { return badgeSuccessForegroundDark; }
    public final long getBadgeSuccessBackgroundLight_0d7_KjU() { return badgeSuccessBackgroundLight; }
    public final long getBadgeSuccessBackgroundDark_0d7_KjU() { return badgeSuccessBackgroundDark; }

    public final long getCardBackgroundDefaultLight_0d7_KjU() { return cardBackgroundDefaultLight; }
    public final long getCardBackgroundDefaultDark_0d7_KjU() { return cardBackgroundDefaultDark; }

    public final long getContainerDefaultLight_0d7_KjU() { return containerDefaultLight; }
    public final long getContainerDefaultDark_0d7_KjU() { return containerDefaultDark; }

    public final long getTextDefaultLight_0d7_KjU() { return textDefaultLight; }
    public final long getTextDefaultDark_0d7_KjU() { return textDefaultDark; }
    public final long getTextSecondaryLight_0d7_KjU() { return textSecondaryLight; }
    public final long getTextSecondaryDark_0d7_KjU() { return textSecondaryDark; }
    public final long getTextLinkLight_0d7_KjU() { return textLinkLight; }
    public final long getTextLinkDark_0d7_KjU() { return textLinkDark; }
    public final long getTextDangerLight_0d7_KjU() { return textDangerLight; }
    public final long getTextDangerDark_0d7_KjU() { return textDangerDark; }

    public final long getBrandPrimaryLight_0d7_KjU() { return brandPrimaryLight; }
    public final long getBrandPrimaryDark_0d7_KjU() { return brandPrimaryDark; }

    public final long getProgressBarTotalDefaultLight_0d7_KjU() { return progressBarTotalDefaultLight; }
    public final long getProgressBarTotalDefaultDark_0d7_KjU() { return progressBarTotalDefaultDark; }

    public final long getProgressBarProgressDefaultLight_0d7_KjU() { return progressBarProgressDefaultLight; }
    public final long getProgressBarProgressDefaultDark_0d7_KjU() { return progressBarProgressDefaultDark; }

    public final long getInputBackgroundInactiveLight_0d7_KjU() { return inputBackgroundInactiveLight; }
    public final long getInputBackgroundInactiveDark_0d7_KjU() { return inputBackgroundInactiveDark; }

    public final long getInputBackgroundActiveLight_0d7_KjU() { return inputBackgroundActiveLight; }
    public final long getInputBackgroundActiveDark_0d7_KjU() { return inputBackgroundActiveDark; }

    public final long getInputBackgroundDisabledLight_0d7_KjU() { return inputBackgroundDisabledLight; }
    public final long getInputBackgroundDisabledDark_0d7_KjU() { return inputBackgroundDisabledDark; }

    public final long getInputBackgroundErrorLight_0d7_KjU() { return inputBackgroundErrorLight; }
    public final long getInputBackgroundErrorDark_0d7_KjU() { return inputBackgroundErrorDark; }

    public final long getInputBackgroundFilledLight_0d7_KjU() { return inputBackgroundFilledLight; }
    public final long getInputBackgroundFilledDark_0d7_KjU() { return inputBackgroundFilledDark; }

    public final long getInputBorderInactiveLight_0d7_KjU() { return inputBorderInactiveLight; }
    public final long getInputBorderInactiveDark_0d7_KjU() { return inputBorderInactiveDark; }

    public final long getInputBorderActiveLight_0d7_KjU() { return inputBorderActiveLight; }
    public final long getInputBorderActiveDark_0d7_KjU() { return inputBorderActiveDark; }

    public final long getInputBorderFilledLight_0d7_KjU() { return inputBorderFilledLight; }
    public final long getInputBorderFilledDark_0d7_KjU() { return inputBorderFilledDark; }

    public final long getInputBorderDisabledLight_0d7_KjU() { return inputBorderDisabledLight; }
    public final long getInputBorderDisabledDark_0d7_KjU() { return inputBorderDisabledDark; }

    public final long getInputBorderErrorLight_0d7_KjU() { return inputBorderErrorLight; }
    public final long getInputBorderErrorDark_0d7_KjU() { return inputBorderErrorDark; }

    public final long getInputForegroundInactiveLight_0d7_KjU() { return inputForegroundInactiveLight; }
    public final long getInputForegroundInactiveDark_0d7_KjU() { return inputForegroundInactiveDark; }

    public final long getInputForegroundActiveLight_0d7_KjU() { return inputForegroundActiveLight; }
    public final long getInputForegroundActiveDark_0d7_KjU() { return inputForegroundActiveDark; }

    public final long getInputForegroundFilledLight_0d7_KjU() { return inputForegroundFilledLight; }
    public final long getInputForegroundFilledDark_0d7_KjU() { return inputForegroundFilledDark; }

    public final long getInputForegroundDisabledLight_0d7_KjU() { return inputForegroundDisabledLight; }
    public final long getInputForegroundDisabledDark_0d7_KjU() { return inputForegroundDisabledDark; }

    public final long getInputForegroundErrorLight_0d7_KjU() { return inputForegroundErrorLight; }
    public final long getInputForegroundErrorDark_0d7_KjU() { return inputForegroundErrorDark; }

    // Expose the map
    public final Map<String, Color> getColorMap() { return colorMap; }
}
