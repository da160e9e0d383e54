/*
 * Defines six core color scales and the component tokens built on them. The scales are neutral,
 * yellow, red, emerald, sky and orange; each runs from 50 to 950, and neutral adds 0. The
 * component tokens cover buttons, badges, cards, containers, text, tabs, progress bars, inputs,
 * modals and navigation bars. As a Kotlin object, its fields are initialized once, top to bottom,
 * when the object is first accessed. Every core shade that a token uses is named directly by
 * exactly one token, and the rest reach it through chains that cross components. So a token's
 * shade is found by following right-hand sides back to a literal;
 * navigationBarForegroundActiveDark, for example, reaches coreYellow500 through twelve fields,
 * starting at inputBorderActiveDark.
 */
package com.telmezo.android.radio.ui.tokens

import androidx.compose.ui.graphics.Color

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
object ColorTokens {

    /**
     * ColorKt.Color takes a 32-bit ARGB value held in a long, with alpha in the top byte. Every
     * literal here is at least 0xFF000000 (4278190080), so every core shade is fully opaque. The
     * long it returns is Compose's packed Color, not the ARGB argument, so compare tokens as Color
     * values and never against these literals.
     */
    @get:JvmName("getCoreNeutral0_0d7_KjU")
    val coreNeutral0 = Color(4294967295L) // base: 0 = White
    /**
     * Worked check: 4294638330 = 0xFF000000 + 0xFAFAFA = 4278190080 + 16448250, which matches the
     * hex in the trailing comment.
     */
    @get:JvmName("getCoreNeutral50_0d7_KjU")
    val coreNeutral50 = Color(4294638330L) // base: 50 = #FAFAFA
    /**
     * coreNeutral100 reaches containerDefaultLight through buttonSecondaryBackgroundDefaultDark,
     * buttonSecondaryBorderDefaultDark and buttonTertiaryBackgroundPressedLight. The JvmName fixes
     * this getter's JVM name, so renaming the Kotlin property leaves the name that Java code calls
     * unchanged. The same holds for each JvmName in this object.
     */
    @get:JvmName("getCoreNeutral100_0d7_KjU")
    val coreNeutral100 = Color(4294309365L) // base: 100 = #F5F5F5
    /**
     * Worked check: 4293256677 − 4278190080 = 15066597 = 0xE5E5E5, which matches the comment.
     * Through buttonSecondaryBackgroundPressedDark, this shade becomes the light neutral badge
     * fill, separatorLight, the light progress track and the light navigation border.
     */
    val coreNeutral200 = Color(4293256677L) // base: 200 = #E5E5E5
    /**
     * coreNeutral300 is named only by buttonTertiaryBorderDefaultLight. That field becomes
     * inputBackgroundDisabledLight, and so every light inactive, filled and disabled input border.
     */
    val coreNeutral300 = Color(4292138196L) // base: 300 = #D4D4D4
    /**
     * coreNeutral400 is named only by textSecondaryDark. It is one step lighter than the
     * coreNeutral500 used for secondary text in Light.
     */
    val coreNeutral400 = Color(4288914339L) // base: 400 = #A3A3A3
    /**
     * coreNeutral500 is named only by textSecondaryLight, so every token in this shade, in either
     * theme, follows that one field.
     */
    val coreNeutral500 = Color(4285756275L) // base: 500 = #737373
    /**
     * coreNeutral600 is named only by buttonSecondaryBackgroundPressedLight. Through the tertiary
     * pressed and border tokens, it becomes the dark neutral badge fill, separatorDark, the dark
     * progress track and the dark navigation border. It is also the light active tab fill and the
     * light inactive tab text.
     */
    val coreNeutral600 = Color(4283585106L) // base: 600 = #525252
    /**
     * coreNeutral700 is the light secondary fill and border. Through that border it is also the
     * dark tertiary fill and the light neutral badge text.
     */
    val coreNeutral700 = Color(4282400832L) // base: 700 = #404040
    /**
     * cardBackgroundDefaultDark is the only token that names coreNeutral800. Dark inputs, modals
     * and the dark navigation bar all reach it through that field, so changing this literal
     * changes every one of those dark surfaces.
     */
    @get:JvmName("getCoreNeutral800_0d7_KjU")
    val coreNeutral800 = Color(4280690214L) // base: 800 = #262626
    /**
     * Worked check: 4279703319 − 4278190080 = 1513239 = 0x171717, which is 23 in each channel and
     * matches the comment.
     */
    @get:JvmName("getCoreNeutral900_0d7_KjU")
    val coreNeutral900 = Color(4279703319L) // base: 900 = #171717
    /**
     * Worked check: 4278848010 − 4278190080 = 657930 = 0x0A0A0A. Only
     * buttonPrimaryForegroundDefaultDark names this shade, so every coreNeutral950 token follows
     * that field.
     */
    @get:JvmName("getCoreNeutral950_0d7_KjU")
    val coreNeutral950 = Color(4278848010L) // base: 950 = #0A0A0A

    /**
     * Yellow serves the brand. 500 is the primary fill and border, brandPrimary, textLinkDark and
     * the active input border. 400 and 600 are the pressed shades, 800 is textLinkLight, and 100,
     * 200 and 950 color the brand badge.
     */
    val coreYellow50 = Color(4294967274L) // base: 50 = #FFFFEA
    val coreYellow100 = Color(4294966213L) // base: 100 = #FFFBC5
    val coreYellow200 = Color(4294965381L) // base: 200 = #FFF885
    val coreYellow300 = Color(4294962758L) // base: 300 = #FFEE46
    val coreYellow400 = Color(4294958875L) // base: 400 = #FFDF1B
    /**
     * Worked check: 4294951175 − 4278190080 = 16761095 = 0xFFC107. Only
     * buttonPrimaryBackgroundDefaultDark names this shade, so all twelve coreYellow500 tokens,
     * down to navigationBarForegroundActiveDark, follow that one assignment.
     */
    val coreYellow500 = Color(4294951175L) // base: 500 = #FFC107
    val coreYellow600 = Color(4293039104L) // base: 600 = #E29400
    val coreYellow700 = Color(4290472194L) // base: 700 = #BB6902
    /**
     * coreYellow800 is read only by textLinkLight. So the light link and the light active
     * navigation items are darker than the coreYellow500 used for both in Dark.
     */
    val coreYellow800 = Color(4288172296L) // base: 800 = #985108
    val coreYellow900 = Color(4286333451L) // base: 900 = #7C420B
    val coreYellow950 = Color(4282917376L) // base: 950 = #482200

    /**
     * Red serves danger. 700 is the danger fill, border and text, and 600 and 800 are its pressed
     * shades. 50 is the light input error fill, 500 is the dark input error border, and 100, 900
     * and 950 color the danger badge.
     */
    val coreRed50 = Color(4294963442L) // base: 50 = #FFF0F2
    val coreRed100 = Color(4294958819L) // base: 100 = #FFDEE3
    val coreRed200 = Color(4294951626L) // base: 200 = #FFC2CA
    val coreRed300 = Color(4294940581L) // base: 300 = #FF97A5
    val coreRed400 = Color(4294925427L) // base: 400 = #FF5C73
    /**
     * coreRed500 is read only by inputBorderErrorDark.
     */
    val coreRed500 = Color(4294912327L) // base: 500 = #FF2947
    val coreRed600 = Color(4294182439L) // base: 600 = #F40627
    /**
     * coreRed700 is named only by buttonDangerBackgroundDefaultDark. The other danger fills and
     * borders, and both textDanger tokens, copy it from there.
     */
    val coreRed700 = Color(4291953440L) // base: 700 = #D20320
    val coreRed800 = Color(4289529630L) // base: 800 = #AD071E
    val coreRed900 = Color(4287565087L) // base: 900 = #8F0D1F
    val coreRed950 = Color(4283302156L) // base: 950 = #4E010C

    /**
     * In tokens, emerald appears only as 100 and 900, which the success badge swaps between
     * themes.
     */
    val coreEmerald50 = Color(4293656308L) // base: 50 = #EBFEF4
    val coreEmerald100 = Color(4291755491L) // base: 100 = #CEFDE3
    val coreEmerald200 = Color(4288805325L) // base: 200 = #A1F9CD
    val coreEmerald300 = Color(4284805554L) // base: 300 = #64F1B2
    val coreEmerald400 = Color(4280803476L) // base: 400 = #27E094
    val coreEmerald500 = Color(4278372221L) // base: 500 = #02C77D
    val coreEmerald600 = Color(4278231654L) // base: 600 = #00A266
    val coreEmerald700 = Color(4278223445L) // base: 700 = #008255
    val coreEmerald800 = Color(4278216260L) // base: 800 = #006644
    val coreEmerald900 = Color(4278209075L) // base: 900 = #004A33
    val coreEmerald950 = Color(4278202402L) // base: 950 = #003022

    /**
     * In tokens, sky likewise appears only as 100 and 900, for the info badge.
     */
    val coreSky50 = Color(4293982207L) // base: 50 = #F0F7FF
    val coreSky100 = Color(4292931582L) // base: 100 = #E0EFFE
    val coreSky200 = Color(4290437117L) // base: 200 = #BADFFD
    val coreSky300 = Color(4286498299L) // base: 300 = #7EC5FB
    val coreSky400 = Color(4283938296L) // base: 400 = #57B5F8
    val coreSky500 = Color(4279209192L) // base: 500 = #0F8CE8
    val coreSky600 = Color(4278415302L) // base: 600 = #036FC6
    val coreSky700 = Color(4278474912L) // base: 700 = #0458A0
    val coreSky800 = Color(4278733956L) // base: 800 = #084C84
    val coreSky900 = Color(4279058541L) // base: 900 = #0D406D
    val coreSky950 = Color(4278724681L) // base: 950 = #082849

    /**
     * Orange feeds the alert badge at 900, 100 and 700, and the dark input error fill at 950.
     */
    val coreOrange50 = Color(4294964717L) // base: 50 = #FFF5ED
    val coreOrange100 = Color(4294961108L) // base: 100 = #FFE7D4
    val coreOrange200 = Color(4294954153L) // base: 200 = #FFCCA9
    val coreOrange300 = Color(4294944882L) // base: 300 = #FFA872
    val coreOrange400 = Color(4294801722L) // base: 400 = #FD793A
    val coreOrange500 = Color(4294729763L) // base: 500 = #FC6023
    val coreOrange600 = Color(4293736969L) // base: 600 = #ED3A09
    val coreOrange700 = Color(4291045386L) // base: 700 = #C4280A
    val coreOrange800 = Color(4288422160L) // base: 800 = #9C2110
    val coreOrange900 = Color(4286389777L) // base: 900 = #7D1E11
    /**
     * coreOrange950 is inputBackgroundErrorDark. So in Dark an input in error gets an orange fill
     * with a coreRed500 border, while Light pairs coreRed50 with coreRed600.
     */
    val coreOrange950 = Color(4282649606L) // base: 950 = #440C06

    // Button primary >>>
    val buttonPrimaryBackgroundDefaultDark = coreYellow500
    /**
     * Light is set from Dark, so both are coreYellow500. Dark must stay declared first: Java
     * rejects a static initializer that reads a later static field by its simple name. Because
     * every alias here reads an earlier field, reordering declarations can break the build.
     */
    val buttonPrimaryBackgroundDefaultLight = buttonPrimaryBackgroundDefaultDark
    /**
     * Pressed shades step away from the default in opposite directions. In Light, 400 is one step
     * lighter than yellow500; in Dark, 600 is one step darker. Secondary (600 and 200 around 700
     * and 100) and danger (600 and 800 around 700) move the same way.
     */
    val buttonPrimaryBackgroundPressedLight = coreYellow400
    val buttonPrimaryBackgroundPressedDark = coreYellow600

    /**
     * Start of the coreNeutral950 chain. Through this field, the secondary dark foreground, the
     * tertiary light foreground, containerDefaultDark, textDefaultLight, tabForegroundActiveDark,
     * the light input active/filled/error foregrounds and modalForegroundDefaultLight all resolve
     * to this shade.
     */
    val buttonPrimaryForegroundDefaultDark = coreNeutral950
    /**
     * Light copies Dark, so primary text is coreNeutral950 on coreYellow500 in both themes. Only
     * the pressed fill makes primary differ between themes.
     */
    val buttonPrimaryForegroundDefaultLight = buttonPrimaryForegroundDefaultDark

    /**
     * The border reads the Light fill, which reads the Dark fill. So editing
     * buttonPrimaryBackgroundDefaultDark moves the fill, the border and every token that chains
     * from the border.
     */
    val buttonPrimaryBorderDefaultLight = buttonPrimaryBackgroundDefaultLight
    /**
     * Border equals background in both themes, so this button's edge never differs from its fill.
     * textLinkDark reads this field, and brandPrimary, progressBarProgress, inputBorderActive and
     * navigationBarForegroundActiveDark all chain from textLinkDark. Changing this border recolors
     * all of them to the new value.
     */
    val buttonPrimaryBorderDefaultDark = buttonPrimaryBorderDefaultLight

    // Button primary <<<

    // Button secondary >>>
    val buttonSecondaryBackgroundDefaultLight = coreNeutral700
    /**
     * Secondary inverts across themes: a deep fill (coreNeutral700) in Light and a pale fill
     * (coreNeutral100) in Dark.
     */
    val buttonSecondaryBackgroundDefaultDark = coreNeutral100
    /**
     * This coreNeutral600 also becomes buttonTertiaryBackgroundPressedDark, and through it the
     * tertiary dark border and every token that reads that border.
     */
    val buttonSecondaryBackgroundPressedLight = coreNeutral600
    /**
     * This coreNeutral200 is the source of badgeNeutralBackgroundLight, and so of separatorLight,
     * the light progress track and the light navigation border.
     */
    val buttonSecondaryBackgroundPressedDark = coreNeutral200

    /**
     * Start of the white chain. Through this field, buttonTertiaryForegroundDefaultDark, both
     * danger foregrounds, cardBackgroundDefaultLight, textDefaultDark, tabForegroundActiveLight
     * and the light input backgrounds resolve to coreNeutral0. So do the dark input
     * active/filled/error foregrounds, the light modal tokens and
     * navigationBarBackgroundDefaultLight.
     */
    val buttonSecondaryForegroundDefaultLight = coreNeutral0
    /**
     * Reads the primary foreground rather than a core shade, so this token follows any change to
     * the primary one.
     */
    val buttonSecondaryForegroundDefaultDark = buttonPrimaryForegroundDefaultLight

    /**
     * Equals the Light fill. buttonTertiaryBackgroundDefaultDark reads this border and
     * badgeNeutralForegroundLight reads that field, so recoloring this border recolors both.
     */
    val buttonSecondaryBorderDefaultLight = buttonSecondaryBackgroundDefaultLight
    /**
     * Equals the Dark fill, coreNeutral100. buttonTertiaryBackgroundPressedLight reads it, and
     * containerDefaultLight reads that field.
     */
    val buttonSecondaryBorderDefaultDark = buttonSecondaryBackgroundDefaultDark

    // Button secondary <<<

    // Button tertiary >>>
    val buttonTertiaryBackgroundDefaultLight = coreNeutral50
    /**
     * Tertiary takes secondary's tokens across themes. DefaultDark is coreNeutral700 (secondary
     * Light fill), PressedLight is coreNeutral100 (secondary Dark fill) and PressedDark is
     * coreNeutral600 (secondary pressed Light). Reading the Border names instead of the Background
     * names yields the same shades, because those borders equal their backgrounds.
     */
    val buttonTertiaryBackgroundDefaultDark = buttonSecondaryBorderDefaultLight
    val buttonTertiaryBackgroundPressedLight = buttonSecondaryBorderDefaultDark
    val buttonTertiaryBackgroundPressedDark = buttonSecondaryBackgroundPressedLight

    /**
     * The foregrounds swap secondary's themes: Light takes secondary Dark (coreNeutral950) and
     * Dark takes secondary Light (white).
     */
    val buttonTertiaryForegroundDefaultLight = buttonSecondaryForegroundDefaultDark
    /**
     * White. Both danger foregrounds read this field, so the tertiary Dark text and the danger
     * text in both themes move together.
     */
    val buttonTertiaryForegroundDefaultDark = buttonSecondaryForegroundDefaultLight

    /**
     * coreNeutral300, the light tertiary edge. inputBackgroundDisabledLight reads it, so the
     * disabled light input fill and all light inactive, filled and disabled input borders share
     * this shade.
     */
    val buttonTertiaryBorderDefaultLight = coreNeutral300
    /**
     * Resolves to coreNeutral600. badgeNeutralBackgroundDark, separatorDark,
     * tabBackgroundActiveLight, tabForegroundInactiveLight, progressBarTotalDefaultDark and
     * navigationBarBorderDefaultDark all chain from it.
     */
    val buttonTertiaryBorderDefaultDark = buttonTertiaryBackgroundPressedDark

    // Button tertiary <<<

    // Button danger >>>
    val buttonDangerBackgroundDefaultDark = coreRed700
    /**
     * Same pattern as primary. Light copies Dark and the borders copy the backgrounds, so all four
     * are coreRed700. textDangerLight and textDangerDark also resolve to coreRed700 through
     * buttonDangerBorderDefaultDark.
     */
    val buttonDangerBackgroundDefaultLight = buttonDangerBackgroundDefaultDark
    /**
     * coreRed600. inputBorderErrorLight reads this field, so the light input error border tracks
     * the light pressed danger fill.
     */
    val buttonDangerBackgroundPressedLight = coreRed600
    /**
     * In Dark, pressing a danger button moves the fill from coreRed700 to coreRed800.
     */
    val buttonDangerBackgroundPressedDark = coreRed800

    /**
     * White in both themes, reached through the tertiary dark foreground.
     * cardBackgroundDefaultLight reads the Light twin, so it is white too.
     */
    val buttonDangerForegroundDefaultDark = buttonTertiaryForegroundDefaultDark
    val buttonDangerForegroundDefaultLight = buttonDangerForegroundDefaultDark

    val buttonDangerBorderDefaultLight = buttonDangerBackgroundDefaultLight
    /**
     * Dark reads Light, Light reads the Light fill, and that reads the Dark fill, so this border
     * is coreRed700 in both themes. textDangerLight reads this field.
     */
    val buttonDangerBorderDefaultDark = buttonDangerBorderDefaultLight

    // Button danger <<<

    // Badge alert >>>
    val badgeAlertForegroundLight = coreOrange900
    val badgeAlertForegroundDark = coreOrange100
    /**
     * The Light background reuses the Dark foreground (coreOrange100). The Dark background is
     * coreOrange700, not the Light foreground.
     */
    val badgeAlertBackgroundLight = badgeAlertForegroundDark
    val badgeAlertBackgroundDark = coreOrange700
    // Badge alert <<<

    // Badge brand >>>
    val badgeBrandForegroundLight = coreYellow950
    /**
     * Brand text is coreYellow100 in Dark and coreYellow950 in Light. Unlike the info and success
     * badges, the brand badge fills are not the other theme's text.
     */
    val badgeBrandForegroundDark = coreYellow100
    /**
     * coreYellow200 fill under coreYellow950 text in Light.
     */
    val badgeBrandBackgroundLight = coreYellow200
    /**
     * Resolves to coreYellow600 through the primary pressed dark token, so changing that pressed
     * shade also moves this badge.
     */
    val badgeBrandBackgroundDark = buttonPrimaryBackgroundPressedDark
    // Badge brand <<<

    // Badge danger >>>
    val badgeDangerForegroundDark = coreRed100
    /**
     * coreRed950 text on the coreRed100 fill in Light.
     */
    val badgeDangerForegroundLight = coreRed950
    /**
     * coreRed900 fill under coreRed100 text in Dark.
     */
    val badgeDangerBackgroundDark = coreRed900
    /**
     * coreRed100, the same shade as the Dark foreground.
     */
    val badgeDangerBackgroundLight = badgeDangerForegroundDark
    // Badge danger <<<

    // Badge info >>>
    val badgeInfoForegroundLight = coreSky900
    val badgeInfoForegroundDark = coreSky100
    /**
     * Background and foreground trade places between themes: Light is sky900 on sky100 and Dark is
     * sky100 on sky900. Both backgrounds read foreground fields, so edit only the foregrounds.
     */
    val badgeInfoBackgroundLight = badgeInfoForegroundDark
    val badgeInfoBackgroundDark = badgeInfoForegroundLight
    // Badge info <<<

    // Badge neutral >>>
    val badgeNeutralForegroundLight = buttonTertiaryBackgroundDefaultDark
    /**
     * Neutral badge colors come from button tokens, not core shades. Light is coreNeutral700 text
     * on coreNeutral200, and Dark is coreNeutral50 text on coreNeutral600.
     */
    val badgeNeutralForegroundDark = buttonTertiaryBackgroundDefaultLight
    /**
     * The Light and Dark neutral fills are coreNeutral200 and coreNeutral600. The separators read
     * them, so recoloring neutral badges also recolors separators, progress tracks and navigation
     * borders.
     */
    val badgeNeutralBackgroundLight = buttonSecondaryBackgroundPressedDark
    val badgeNeutralBackgroundDark = buttonTertiaryBorderDefaultDark
    // Badge neutral <<<

    // Badge success >>>
    val badgeSuccessForegroundLight = coreEmerald900
    val badgeSuccessForegroundDark = coreEmerald100
    /**
     * Same swap as the info badge: Light is emerald900 on emerald100 and Dark is emerald100 on
     * emerald900.
     */
    val badgeSuccessBackgroundLight = badgeSuccessForegroundDark
    val badgeSuccessBackgroundDark = badgeSuccessForegroundLight
    // Badge success <<<

    val cardBackgroundDefaultLight = buttonDangerForegroundDefaultLight
    /**
     * coreNeutral800 also feeds the dark input backgrounds, and through them the dark modal and
     * navigation bar backgrounds.
     */
    val cardBackgroundDefaultDark = coreNeutral800

    /**
     * Resolves to coreNeutral100 via the tertiary pressed light token; containerDefaultDark
     * resolves to coreNeutral950.
     */
    val containerDefaultLight = buttonTertiaryBackgroundPressedLight
    val containerDefaultDark = buttonTertiaryForegroundDefaultLight

    /**
     * Default text reads the container and card tokens across themes. Light text is coreNeutral950
     * via containerDefaultDark, and Dark text is white via cardBackgroundDefaultLight. Retargeting
     * either of those tokens also recolors default text, tabs, inputs and modals.
     */
    val textDefaultLight = containerDefaultDark
    /**
     * White via cardBackgroundDefaultLight. tabForegroundActiveLight reads this field and the
     * light input fills read that one, so dark text, active light tabs and light input fills share
     * one source.
     */
    val textDefaultDark = cardBackgroundDefaultLight

    /**
     * coreNeutral500. inputBackgroundDisabledDark reads this field and carries it to every dark
     * inactive, filled and disabled input border.
     */
    val textSecondaryLight = coreNeutral500
    /**
     * coreNeutral400. tabForegroundInactiveDark reads this field and passes it on to the dark
     * inactive and disabled input text and the dark inactive navigation items.
     */
    val textSecondaryDark = coreNeutral400

    val textLinkLight = coreYellow800
    /**
     * coreYellow500 in Dark, while textLinkLight is coreYellow800.
     * navigationBarForegroundActiveLight copies textLinkLight.
     */
    val textLinkDark = buttonPrimaryBorderDefaultDark

    val textDangerLight = buttonDangerBorderDefaultDark
    /**
     * Dark copies Light, and Light copies the Dark danger border. So danger text is coreRed700 in
     * both themes and matches the danger button fill.
     */
    val textDangerDark = textDangerLight

    /**
     * coreNeutral200 in Light and coreNeutral600 in Dark, both taken from the neutral badge
     * backgrounds. progressBarTotal and navigationBarBorder chain from these fields.
     */
    val separatorLight = badgeNeutralBackgroundLight
    val separatorDark = badgeNeutralBackgroundDark

    /**
     * coreYellow500 through textLinkDark. brandPrimaryDark copies it, so brand primary does not
     * vary by theme, and progressBarProgressDefaultLight reads the Dark twin.
     */
    @get:JvmName("getBrandPrimaryLight_0d7_KjU")
    val brandPrimaryLight = textLinkDark
    @get:JvmName("getBrandPrimaryDark_0d7_KjU")
    val brandPrimaryDark = brandPrimaryLight

    // Tab >>>
    val tabBackgroundActiveLight = separatorDark
    /**
     * Active tabs are coreNeutral600 with white text in Light, and coreNeutral50 with
     * coreNeutral950 text in Dark.
     */
    val tabBackgroundActiveDark = badgeNeutralForegroundDark

    /**
     * White. inputBackgroundInactiveLight reads this field, so the light input fills follow the
     * light active-tab text.
     */
    val tabForegroundActiveLight = textDefaultDark
    /**
     * coreNeutral950. inputForegroundActiveLight reads this Dark tab token for the Light input
     * text.
     */
    val tabForegroundActiveDark = textDefaultLight

    /**
     * Equals tabBackgroundActiveLight exactly. progressBarTotalDefaultDark reads this field, so a
     * change here also moves the progress track.
     */
    val tabForegroundInactiveLight = tabBackgroundActiveLight
    /**
     * coreNeutral400 from textSecondaryDark; inputForegroundInactiveDark reads this field.
     */
    val tabForegroundInactiveDark = textSecondaryDark
    // Tab <<<

    // Progress bar >>>
    val progressBarTotalDefaultLight = separatorLight
    val progressBarTotalDefaultDark = tabForegroundInactiveLight

    val progressBarProgressDefaultLight = brandPrimaryDark
    /**
     * Dark copies Light, so the progress fill is coreYellow500 in both themes.
     * inputBorderActiveLight reads this Dark field.
     */
    val progressBarProgressDefaultDark = progressBarProgressDefaultLight
    // Progress bar <<<

    // Input >>>
    val inputBackgroundInactiveLight = tabForegroundActiveLight
    /**
     * Inactive Light is white via tabForegroundActiveLight; Dark is coreNeutral800, shared with
     * cardBackgroundDefaultDark. Active and filled copy inactive, so an input's fill changes only
     * when disabled or in error.
     */
    val inputBackgroundInactiveDark = cardBackgroundDefaultDark

    val inputBackgroundActiveLight = inputBackgroundInactiveLight
    val inputBackgroundActiveDark = inputBackgroundInactiveDark

    /**
     * coreNeutral300 in Light and coreNeutral500 (textSecondaryLight) in Dark. The inactive,
     * filled and disabled borders below all resolve to these shades.
     */
    val inputBackgroundDisabledLight = buttonTertiaryBorderDefaultLight
    val inputBackgroundDisabledDark = textSecondaryLight

    /**
     * coreRed50, the palest red. Together with the coreRed600 light error border, it marks a light
     * input in error.
     */
    val inputBackgroundErrorLight = coreRed50
    /**
     * coreOrange950, taken from the orange scale rather than the red one.
     */
    val inputBackgroundErrorDark = coreOrange950

    val inputBackgroundFilledLight = inputBackgroundActiveLight
    val inputBackgroundFilledDark = inputBackgroundActiveDark


    /**
     * Inactive, filled and disabled borders all equal the disabled background. So in the disabled
     * state the border is the same shade as the fill.
     */
    val inputBorderInactiveLight = inputBackgroundDisabledLight
    val inputBorderInactiveDark = inputBackgroundDisabledDark

    /**
     * coreYellow500 in both themes, through the brand and progress chain.
     */
    val inputBorderActiveLight = progressBarProgressDefaultDark
    val inputBorderActiveDark = inputBorderActiveLight

    /**
     * Filled borders equal inactive borders, so once focus leaves a filled input its border
     * returns to the inactive shade. Only the active (coreYellow500) and error borders differ.
     */
    val inputBorderFilledLight = inputBorderInactiveLight
    val inputBorderFilledDark = inputBorderInactiveDark

    val inputBorderDisabledLight = inputBorderFilledLight
    /**
     * Disabled reads Filled, Filled reads Inactive, and Inactive reads the disabled fill. After
     * three hops all of them are coreNeutral500 in Dark.
     */
    val inputBorderDisabledDark = inputBorderFilledDark

    /**
     * coreRed600 in Light via the danger pressed light token; coreRed500 in Dark.
     */
    val inputBorderErrorLight = buttonDangerBackgroundPressedLight
    /**
     * coreRed500, named only here. Dark's error border is one step lighter than Light's
     * coreRed600.
     */
    val inputBorderErrorDark = coreRed500


    /**
     * A Light token read from a Dark one: inputBorderDisabledDark resolves to coreNeutral500, the
     * same shade as textSecondaryLight. inputForegroundDisabledLight and
     * navigationBarForegroundInactiveLight copy this field.
     */
    val inputForegroundInactiveLight = inputBorderDisabledDark
    /**
     * coreNeutral400, the same shade as textSecondaryDark. inputForegroundDisabledDark and
     * navigationBarForegroundInactiveDark copy it.
     */
    val inputForegroundInactiveDark = tabForegroundInactiveDark

    /**
     * coreNeutral950 via tabForegroundActiveDark.
     */
    val inputForegroundActiveLight = tabForegroundActiveDark
    /**
     * White, read from inputBackgroundFilledLight, so Dark input text equals the Light input fill.
     */
    val inputForegroundActiveDark = inputBackgroundFilledLight

    val inputForegroundFilledLight = inputForegroundActiveLight
    /**
     * Filled text copies active text, which is white in Dark; the error text and the modal tokens
     * chain from here.
     */
    val inputForegroundFilledDark = inputForegroundActiveDark

    val inputForegroundDisabledLight = inputForegroundInactiveLight
    /**
     * Disabled text copies inactive text, and disabled borders copy inactive borders. So in both
     * themes a disabled input differs from an inactive one only by its fill: coreNeutral300
     * against white in Light, and coreNeutral500 against coreNeutral800 in Dark.
     */
    val inputForegroundDisabledDark = inputForegroundInactiveDark

    /**
     * Error foreground equals filled foreground. Only inputBackgroundError and inputBorderError
     * set the error state apart.
     */
    val inputForegroundErrorLight = inputForegroundFilledLight
    /**
     * White. modalBackgroundDefaultLight reads this Dark input token.
     */
    val inputForegroundErrorDark = inputForegroundFilledDark

    // Input <<<

    // Modal >>>
    val modalBackgroundDefaultLight = inputForegroundErrorDark
    /**
     * Light modal background is white via inputForegroundErrorDark; Dark is coreNeutral800.
     * Borders copy backgrounds, so a modal border never differs from its fill.
     */
    val modalBackgroundDefaultDark = inputBackgroundFilledDark

    val modalBorderDefaultLight = modalBackgroundDefaultLight
    val modalBorderDefaultDark = modalBackgroundDefaultDark

    /**
     * coreNeutral950 via inputForegroundErrorLight, so modal text matches light input text.
     */
    val modalForegroundDefaultLight = inputForegroundErrorLight
    /**
     * Dark modal foreground reads the Light modal border, which is white. Light modal foreground
     * is coreNeutral950.
     */
    val modalForegroundDefaultDark = modalBorderDefaultLight

    // Modal <<<

    // Navigation bar >>>
    val navigationBarBackgroundDefaultLight = modalForegroundDefaultDark
    /**
     * Light navigation bar background is white via modalForegroundDefaultDark; Dark is
     * coreNeutral800 via modalBorderDefaultDark.
     */
    val navigationBarBackgroundDefaultDark = modalBorderDefaultDark

    /**
     * coreNeutral200 via progressBarTotalDefaultLight.
     */
    val navigationBarBorderDefaultLight = progressBarTotalDefaultLight
    /**
     * Borders follow the progress track: coreNeutral200 in Light and coreNeutral600 in Dark.
     */
    val navigationBarBorderDefaultDark = progressBarTotalDefaultDark

    val navigationBarForegroundInactiveLight = inputForegroundDisabledLight
    /**
     * Inactive items are coreNeutral500 in Light and coreNeutral400 in Dark, taken from the
     * disabled input foregrounds.
     */
    val navigationBarForegroundInactiveDark = inputForegroundDisabledDark

    /**
     * Active Light items use the Light link color (coreYellow800); active Dark items use
     * coreYellow500 through the input active border.
     */
    val navigationBarForegroundActiveLight = textLinkLight
    /**
     * A new token must be declared above colorMap and also listed in it by name; otherwise get
     * returns null for that name.
     */
    val navigationBarForegroundActiveDark = inputBorderActiveDark
    // Navigation bar <<<

    // ---------- Lookup of every token by its name ----------
    val colorMap: Map<String, Color> = mapOf(
            // Core neutral colors
            "coreNeutral0" to coreNeutral0,
            "coreNeutral50" to coreNeutral50,
            "coreNeutral100" to coreNeutral100,
            "coreNeutral200" to coreNeutral200,
            "coreNeutral300" to coreNeutral300,
            "coreNeutral400" to coreNeutral400,
            "coreNeutral500" to coreNeutral500,
            "coreNeutral600" to coreNeutral600,
            "coreNeutral700" to coreNeutral700,
            "coreNeutral800" to coreNeutral800,
            "coreNeutral900" to coreNeutral900,
            "coreNeutral950" to coreNeutral950,

            // Core yellow colors
            "coreYellow50" to coreYellow50,
            "coreYellow100" to coreYellow100,
            "coreYellow200" to coreYellow200,
            "coreYellow300" to coreYellow300,
            "coreYellow400" to coreYellow400,
            "coreYellow500" to coreYellow500,
            "coreYellow600" to coreYellow600,
            "coreYellow700" to coreYellow700,
            "coreYellow800" to coreYellow800,
            "coreYellow900" to coreYellow900,
            "coreYellow950" to coreYellow950,

            // Core red colors
            "coreRed50" to coreRed50,
            "coreRed100" to coreRed100,
            "coreRed200" to coreRed200,
            "coreRed300" to coreRed300,
            "coreRed400" to coreRed400,
            "coreRed500" to coreRed500,
            "coreRed600" to coreRed600,
            "coreRed700" to coreRed700,
            "coreRed800" to coreRed800,
            "coreRed900" to coreRed900,
            "coreRed950" to coreRed950,

            // Core emerald colors
            "coreEmerald50" to coreEmerald50,
            "coreEmerald100" to coreEmerald100,
            "coreEmerald200" to coreEmerald200,
            "coreEmerald300" to coreEmerald300,
            "coreEmerald400" to coreEmerald400,
            "coreEmerald500" to coreEmerald500,
            "coreEmerald600" to coreEmerald600,
            "coreEmerald700" to coreEmerald700,
            "coreEmerald800" to coreEmerald800,
            "coreEmerald900" to coreEmerald900,
            "coreEmerald950" to coreEmerald950,

            // Core sky colors
            "coreSky50" to coreSky50,
            "coreSky100" to coreSky100,
            "coreSky200" to coreSky200,
            "coreSky300" to coreSky300,
            "coreSky400" to coreSky400,
            "coreSky500" to coreSky500,
            "coreSky600" to coreSky600,
            "coreSky700" to coreSky700,
            "coreSky800" to coreSky800,
            "coreSky900" to coreSky900,
            "coreSky950" to coreSky950,

            // Core orange colors
            "coreOrange50" to coreOrange50,
            "coreOrange100" to coreOrange100,
            "coreOrange200" to coreOrange200,
            "coreOrange300" to coreOrange300,
            "coreOrange400" to coreOrange400,
            "coreOrange500" to coreOrange500,
            "coreOrange600" to coreOrange600,
            "coreOrange700" to coreOrange700,
            "coreOrange800" to coreOrange800,
            "coreOrange900" to coreOrange900,
            "coreOrange950" to coreOrange950,

            // Button primary colors
            "buttonPrimaryBackgroundDefaultDark" to buttonPrimaryBackgroundDefaultDark,
            "buttonPrimaryBackgroundDefaultLight" to buttonPrimaryBackgroundDefaultLight,
            "buttonPrimaryBackgroundPressedLight" to buttonPrimaryBackgroundPressedLight,
            "buttonPrimaryBackgroundPressedDark" to buttonPrimaryBackgroundPressedDark,

            "buttonPrimaryForegroundDefaultDark" to buttonPrimaryForegroundDefaultDark,
            "buttonPrimaryForegroundDefaultLight" to buttonPrimaryForegroundDefaultLight,

            "buttonPrimaryBorderDefaultLight" to buttonPrimaryBorderDefaultLight,
            "buttonPrimaryBorderDefaultDark" to buttonPrimaryBorderDefaultDark,

            // Button secondary colors
            "buttonSecondaryBackgroundDefaultLight" to buttonSecondaryBackgroundDefaultLight,
            "buttonSecondaryBackgroundDefaultDark" to buttonSecondaryBackgroundDefaultDark,
            "buttonSecondaryBackgroundPressedLight" to buttonSecondaryBackgroundPressedLight,
            "buttonSecondaryBackgroundPressedDark" to buttonSecondaryBackgroundPressedDark,

            "buttonSecondaryForegroundDefaultLight" to buttonSecondaryForegroundDefaultLight,
            "buttonSecondaryForegroundDefaultDark" to buttonSecondaryForegroundDefaultDark,

            "buttonSecondaryBorderDefaultLight" to buttonSecondaryBorderDefaultLight,
            "buttonSecondaryBorderDefaultDark" to buttonSecondaryBorderDefaultDark,

            // Button tertiary colors
            "buttonTertiaryBackgroundDefaultLight" to buttonTertiaryBackgroundDefaultLight,
            "buttonTertiaryBackgroundDefaultDark" to buttonTertiaryBackgroundDefaultDark,
            "buttonTertiaryBackgroundPressedLight" to buttonTertiaryBackgroundPressedLight,
            "buttonTertiaryBackgroundPressedDark" to buttonTertiaryBackgroundPressedDark,

            "buttonTertiaryForegroundDefaultLight" to buttonTertiaryForegroundDefaultLight,
            "buttonTertiaryForegroundDefaultDark" to buttonTertiaryForegroundDefaultDark,

            "buttonTertiaryBorderDefaultLight" to buttonTertiaryBorderDefaultLight,
            "buttonTertiaryBorderDefaultDark" to buttonTertiaryBorderDefaultDark,

            // Button danger colors
            "buttonDangerBackgroundDefaultDark" to buttonDangerBackgroundDefaultDark,
            "buttonDangerBackgroundDefaultLight" to buttonDangerBackgroundDefaultLight,
            "buttonDangerBackgroundPressedLight" to buttonDangerBackgroundPressedLight,
            "buttonDangerBackgroundPressedDark" to buttonDangerBackgroundPressedDark,

            "buttonDangerForegroundDefaultDark" to buttonDangerForegroundDefaultDark,
            "buttonDangerForegroundDefaultLight" to buttonDangerForegroundDefaultLight,

            "buttonDangerBorderDefaultLight" to buttonDangerBorderDefaultLight,
            "buttonDangerBorderDefaultDark" to buttonDangerBorderDefaultDark,

            // Badge alert colors
            "badgeAlertForegroundLight" to badgeAlertForegroundLight,
            "badgeAlertForegroundDark" to badgeAlertForegroundDark,
            "badgeAlertBackgroundLight" to badgeAlertBackgroundLight,
            "badgeAlertBackgroundDark" to badgeAlertBackgroundDark,

            // Badge brand colors
            "badgeBrandForegroundLight" to badgeBrandForegroundLight,
            "badgeBrandForegroundDark" to badgeBrandForegroundDark,
            "badgeBrandBackgroundLight" to badgeBrandBackgroundLight,
            "badgeBrandBackgroundDark" to badgeBrandBackgroundDark,

            // Badge danger colors
            "badgeDangerForegroundDark" to badgeDangerForegroundDark,
            "badgeDangerForegroundLight" to badgeDangerForegroundLight,
            "badgeDangerBackgroundDark" to badgeDangerBackgroundDark,
            "badgeDangerBackgroundLight" to badgeDangerBackgroundLight,

            // Badge info colors
            "badgeInfoForegroundLight" to badgeInfoForegroundLight,
            "badgeInfoForegroundDark" to badgeInfoForegroundDark,
            "badgeInfoBackgroundLight" to badgeInfoBackgroundLight,
            "badgeInfoBackgroundDark" to badgeInfoBackgroundDark,

            // Badge neutral colors
            "badgeNeutralForegroundLight" to badgeNeutralForegroundLight,
            "badgeNeutralForegroundDark" to badgeNeutralForegroundDark,
            "badgeNeutralBackgroundLight" to badgeNeutralBackgroundLight,
            "badgeNeutralBackgroundDark" to badgeNeutralBackgroundDark,

            // Badge success colors
            "badgeSuccessForegroundLight" to badgeSuccessForegroundLight,
            "badgeSuccessForegroundDark" to badgeSuccessForegroundDark,
            "badgeSuccessBackgroundLight" to badgeSuccessBackgroundLight,
            "badgeSuccessBackgroundDark" to badgeSuccessBackgroundDark,

            // Card background
            "cardBackgroundDefaultLight" to cardBackgroundDefaultLight,
            "cardBackgroundDefaultDark" to cardBackgroundDefaultDark,
            // Container
            "containerDefaultLight" to containerDefaultLight,
            "containerDefaultDark" to containerDefaultDark,
            // Tab
            "tabBackgroundActiveLight" to tabBackgroundActiveLight,
            "tabBackgroundActiveDark" to tabBackgroundActiveDark,
            "tabForegroundActiveLight" to tabForegroundActiveLight,
            "tabForegroundActiveDark" to tabForegroundActiveDark,
            "tabForegroundInactiveLight" to tabForegroundInactiveLight,
            "tabForegroundInactiveDark" to tabForegroundInactiveDark,

            // Progress bar
            "progressBarTotalDefaultLight" to progressBarTotalDefaultLight,
            "progressBarTotalDefaultDark" to progressBarTotalDefaultDark,
            "progressBarProgressDefaultLight" to progressBarProgressDefaultLight,
            "progressBarProgressDefaultDark" to progressBarProgressDefaultDark,

            // Input
            "inputBackgroundInactiveLight" to inputBackgroundInactiveLight,
            "inputBackgroundInactiveDark" to inputBackgroundInactiveDark,
            "inputBackgroundActiveLight" to inputBackgroundActiveLight,
            "inputBackgroundActiveDark" to inputBackgroundActiveDark,
            "inputBackgroundDisabledLight" to inputBackgroundDisabledLight,
            "inputBackgroundDisabledDark" to inputBackgroundDisabledDark,
            "inputBackgroundErrorLight" to inputBackgroundErrorLight,
            "inputBackgroundErrorDark" to inputBackgroundErrorDark,
            "inputBackgroundFilledLight" to inputBackgroundFilledLight,
            "inputBackgroundFilledDark" to inputBackgroundFilledDark,

            "inputBorderInactiveLight" to inputBorderInactiveLight,
            "inputBorderInactiveDark" to inputBorderInactiveDark,
            "inputBorderActiveLight" to inputBorderActiveLight,
            "inputBorderActiveDark" to inputBorderActiveDark,
            "inputBorderFilledLight" to inputBorderFilledLight,
            "inputBorderFilledDark" to inputBorderFilledDark,
            "inputBorderDisabledLight" to inputBorderDisabledLight,
            "inputBorderDisabledDark" to inputBorderDisabledDark,
            "inputBorderErrorLight" to inputBorderErrorLight,
            "inputBorderErrorDark" to inputBorderErrorDark,

            "inputForegroundInactiveLight" to inputForegroundInactiveLight,
            "inputForegroundInactiveDark" to inputForegroundInactiveDark,
            "inputForegroundActiveLight" to inputForegroundActiveLight,
            "inputForegroundActiveDark" to inputForegroundActiveDark,
            "inputForegroundFilledLight" to inputForegroundFilledLight,
            "inputForegroundFilledDark" to inputForegroundFilledDark,
            "inputForegroundDisabledLight" to inputForegroundDisabledLight,
            "inputForegroundDisabledDark" to inputForegroundDisabledDark,
            "inputForegroundErrorLight" to inputForegroundErrorLight,
            "inputForegroundErrorDark" to inputForegroundErrorDark,
            // Modal
            "modalBackgroundDefaultLight" to modalBackgroundDefaultLight,
            "modalBackgroundDefaultDark" to modalBackgroundDefaultDark,
            "modalBorderDefaultLight" to modalBorderDefaultLight,
            "modalBorderDefaultDark" to modalBorderDefaultDark,
            "modalForegroundDefaultLight" to modalForegroundDefaultLight,
            "modalForegroundDefaultDark" to modalForegroundDefaultDark,

            // Navigation bar
            "navigationBarBackgroundDefaultLight" to navigationBarBackgroundDefaultLight,
            "navigationBarBackgroundDefaultDark" to navigationBarBackgroundDefaultDark,
            "navigationBarBorderDefaultLight" to navigationBarBorderDefaultLight,
            "navigationBarBorderDefaultDark" to navigationBarBorderDefaultDark,
            "navigationBarForegroundInactiveLight" to navigationBarForegroundInactiveLight,
            "navigationBarForegroundInactiveDark" to navigationBarForegroundInactiveDark,
            "navigationBarForegroundActiveLight" to navigationBarForegroundActiveLight,
            "navigationBarForegroundActiveDark" to navigationBarForegroundActiveDark,
            // Text
            "textDefaultLight" to textDefaultLight,
            "textDefaultDark" to textDefaultDark,
            "textSecondaryLight" to textSecondaryLight,
            "textSecondaryDark" to textSecondaryDark,
            "textLinkLight" to textLinkLight,
            "textLinkDark" to textLinkDark,
            "textDangerLight" to textDangerLight,
            "textDangerDark" to textDangerDark,
            // Separator
            "separatorLight" to separatorLight,
            "separatorDark" to separatorDark,
            // Brand
            "brandPrimaryLight" to brandPrimaryLight,
            "brandPrimaryDark" to brandPrimaryDark
    )
}
