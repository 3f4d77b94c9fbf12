/*
 * Works out the handset family once, in the constructor, and from it the raw codes of the left and
 * right soft keys and the menu, clear and extra keys; translateKey then turns each raw key code
 * into the application's own codes. Detection reads the microedition.platform property first, then
 * probes for vendor classes and soft key names, and falls back to NA. The per-key methods read the
 * platform field, so it must be set before they are called. translateKey returns -666 for any key
 * it cannot map.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Maps device keypresses to common key codes
 */
public final class KeyMapper {
    private final Canvas canvas;
    private final String platform;
    private final int leftSoftKey;
    private final int rightSoftKey;
    private final int menuKey;
    private final int clearKey;
    private final int extraKey;

    public KeyMapper(Canvas canvas) {
        this.canvas = canvas;
        this.platform = this.detectPlatform();
        if (this.platform.equals("motorola emu")) {
            this.leftSoftKey = -21;
            this.rightSoftKey = -22;
        } else {
            this.leftSoftKey = leftSoftKeyCode();
            this.rightSoftKey = rightSoftKeyCode();
        }
        this.menuKey = menuKeyCode();
        this.clearKey = clearKeyCode();
        this.extraKey = extraKeyCode();
    }

    private String detectPlatform() {
        try {
            // If the property is absent, indexOf throws, the catch swallows it and detection moves
            // on to the class probes; otherwise the first substring found, in the order shown,
            // decides the result.
            String p = System.getProperty("microedition.platform");
            if (p.indexOf("Nokia") != -1) {
                return "nokia";
            }
            if (p.indexOf("SonyEricsson") != -1) {
                return "SE";
            }
            if (p.indexOf("Jbed-FastDAC") != -1) {
                return "windows mobile";
            }
            if (p.indexOf("intent") != -1) {
                return "windows mobile";
            }
            if (p.indexOf("RIM Wireless Handheld") != -1) {
                return "blackberry";
            }
            if (p.indexOf("Sun") != -1) {
                return "Emulator";
            }
        } catch (Throwable e) {
        }
        // Each probe tries to load a vendor package class; Class.forName throws when the class is
        // absent, the catch moves on to the next probe, and the first class that loads decides the
        // result.
        try {
            Class.forName("com.samsung.util.Vibration");
            return "samsung";
        } catch (Throwable e) {
        }
        try {
            Class.forName("com.motorola.multimedia.Vibrator");
            return "motorola";
        } catch (Throwable e) {
        }
        try {
            Class.forName("com.motorola.graphics.j3d.Effect3D");
            return "motorola";
        } catch (Throwable e) {
        }
        try {
            Class.forName("com.motorola.multimedia.Lighting");
            return "motorola";
        } catch (Throwable e) {
        }
        try {
            Class.forName("com.motorola.multimedia.FunLight");
            return "motorola";
        } catch (Throwable e) {
        }
        // the next key code is only tried when the previous one is rejected
        try {
            // A key name containing SOFT marks the handset as motorola; if -21 is accepted but its
            // name lacks SOFT, codes 21 and -20 are not tried.
            if (this.canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") > -1) {
                return "motorola";
            }
        } catch (Throwable e) {
            try {
                if (this.canvas.getKeyName(21).toUpperCase().indexOf("SOFT") > -1) {
                    return "motorola";
                }
            } catch (Throwable e2) {
                try {
                    if (this.canvas.getKeyName(-20).toUpperCase().indexOf("SOFT") > -1) {
                        return "motorola";
                    }
                } catch (Throwable e3) {
                }
            }
        }
        try {
            Class.forName("com.siemens.mp.io.File");
            return "siemens";
        } catch (Throwable e) {
        }
        try {
            Class.forName("mmpp.media.MediaPlayer");
            return "LG";
        } catch (Throwable e) {
        }
        try {
            Class.forName("mmpp.phone.Phone");
            return "LG";
        } catch (Throwable e) {
        }
        try {
            Class.forName("mmpp.lang.MathFP");
            return "LG";
        } catch (Throwable e) {
        }
        try {
            Class.forName("mmpp.media.BackLight");
            return "LG";
        } catch (Throwable e) {
        }
        try {
            Class.forName("net.rim.device.api.ui.UiApplication");
            return "blackberry";
        } catch (Throwable e) {
        }
        return "NA";
    }

    /**
     * Returns the raw code of the left soft key for the detected family, with -6 as the default on
     * every path, including any exception thrown while reading key names.
     */
    private int leftSoftKeyCode() {
        try {
            if (this.platform.equals("motorola")) {
                // Each of the three candidate codes is read once; a code the canvas rejects leaves
                // an empty name, which matches none of the tests below.
                String keyname1 = "";
                try {
                    keyname1 = this.canvas.getKeyName(-21).toUpperCase();
                } catch (IllegalArgumentException e) {
                }
                String keyname2 = "";
                try {
                    keyname2 = this.canvas.getKeyName(21).toUpperCase();
                } catch (IllegalArgumentException e) {
                }
                String keyname3 = "";
                try {
                    keyname3 = this.canvas.getKeyName(-20).toUpperCase();
                } catch (IllegalArgumentException e) {
                }

                // A name with SOFT and 1 is preferred over one with SOFT and LEFT, and within each
                // test -21 is checked before 21 and -20. For example, SOFT LEFT on 21 together
                // with SOFT1 on -20 yields -20.
                if (keyname1.indexOf("SOFT") >= 0 && keyname1.indexOf("1") >= 0) {
                    return -21;
                }
                if (keyname2.indexOf("SOFT") >= 0 && keyname2.indexOf("1") >= 0) {
                    return 21;
                }
                if (keyname3.indexOf("SOFT") >= 0 && keyname3.indexOf("1") >= 0) {
                    return -20;
                }

                if (keyname1.indexOf("SOFT") >= 0 && keyname1.indexOf("LEFT") >= 0) {
                    return -21;
                }
                if (keyname2.indexOf("SOFT") >= 0 && keyname2.indexOf("LEFT") >= 0) {
                    return 21;
                }
                if (keyname3.indexOf("SOFT") >= 0 && keyname3.indexOf("LEFT") >= 0) {
                    return -20;
                }
                return -6;
            }
            if (this.platform.equals("nokia")) {
                return -6;
            }
            if (this.platform.equals("samsung")) {
                return -6;
            }
            if (this.platform.equals("siemens")) {
                // On Siemens, -1 is taken when its name mentions SOFT together with 1 or LEFT;
                // otherwise -6.
                String keyname = this.canvas.getKeyName(-1).toUpperCase();
                if (keyname.indexOf("SOFT") >= 0) {
                    if (keyname.indexOf("1") >= 0) {
                        return -1;
                    }
                    if (keyname.indexOf("LEFT") >= 0)
                        return -1;
                }
                return -6;
            }
            if (this.platform.equals("SE"))
                return -6;
            if (this.platform.equals("NA")) {
                // Scans codes -125 to 125, stepping over 0 to 1; a code the canvas rejects throws
                // out to the outer catch. Every outcome of this branch is -6.
                for (int i = -125; i <= 125; i++) {
                    if (i == 0) {
                        i++;
                    }
                    String keyname = this.canvas.getKeyName(i).toUpperCase();
                    if ((keyname.indexOf("SOFT") >= 0)
                        && ((keyname.indexOf("1") >= 0) || (keyname.indexOf("LEFT") >= 0))) {
                        return -6;
                    }
                }
                return -6;
            }
            return -6;
        } catch (Throwable e) {
        }
        return -6;
    }

    /**
     * Mirrors leftSoftKeyCode for the right soft key, with -7 as the default; on motorola it reads
     * codes 21, -22 and 22.
     */
    private int rightSoftKeyCode() {
        try {
            if (this.platform.equals("motorola")) {
                String keyname2 = "";
                try {
                    keyname2 = this.canvas.getKeyName(21).toUpperCase();
                } catch (IllegalArgumentException e) {
                }
                String keyname1 = "";
                try {
                    keyname1 = this.canvas.getKeyName(-22).toUpperCase();
                } catch (IllegalArgumentException e) {
                }
                String keyname3 = "";
                try {
                    keyname3 = this.canvas.getKeyName(22).toUpperCase();
                } catch (IllegalArgumentException e) {
                }

                // Names with SOFT and 2 are tested before names with SOFT and RIGHT, and each
                // branch returns its own fixed code. So SOFT2 read from code 21 yields -22, and
                // SOFT RIGHT read from -22 yields -21.
                if (keyname1.indexOf("SOFT") >= 0 && keyname1.indexOf("2") >= 0) {
                    return -22;
                }
                if (keyname2.indexOf("SOFT") >= 0 && keyname2.indexOf("2") >= 0) {
                    return -22;
                }
                if (keyname3.indexOf("SOFT") >= 0 && keyname3.indexOf("2") >= 0) {
                    return 22;
                }

                if (keyname1.indexOf("SOFT") >= 0 && keyname1.indexOf("RIGHT") >= 0) {
                    return -21;
                }
                if (keyname2.indexOf("SOFT") >= 0 && keyname2.indexOf("RIGHT") >= 0) {
                    return 22;
                }
                if (keyname3.indexOf("SOFT") >= 0 && keyname3.indexOf("RIGHT") >= 0) {
                    return -22;
                }
                return -7;
            }
            if (this.platform.equals("nokia")) {
                return -7;
            }
            if (this.platform.equals("samsung")) {
                return -7;
            }
            if (this.platform.equals("siemens")) {
                // On Siemens, -4 is taken when its name has SOFT together with 4 or RIGHT;
                // otherwise -7.
                String keyname = this.canvas.getKeyName(-4).toUpperCase();
                if (keyname.indexOf("SOFT") >= 0) {
                    if (keyname.indexOf("4") >= 0)
                        return -4;
                    else if (keyname.indexOf("RIGHT") >= 0) {
                        return -4;
                    }
                }
                return -7;
            }
            if (this.platform.equals("SE"))
                return -7;
            if (this.platform.equals("NA")) {
                // Same scan as for the left soft key; a match on 2, 4 or RIGHT still returns -7,
                // as does a rejected code through the outer catch.
                for (int i = -125; i <= 125; i++) {
                    if (i == 0) {
                        i++;
                    }
                    String keyname = this.canvas.getKeyName(i).toUpperCase();
                    if (keyname.indexOf("SOFT") >= 0)
                        if ((keyname.indexOf("2") >= 0) || (keyname.indexOf("4") >= 0) || (keyname.indexOf("RIGHT") >= 0))
                            return -7;
                }
                return -7;
            }
            return -7;
        } catch (Throwable e) {
        }
        return -7;
    }

    /**
     * Motorola uses -23 and Nokia uses -5, but only when that key's name contains SOFT. Sony
     * Ericsson always gets -10, and every other case, including any exception, gives 0.
     */
    private int menuKeyCode() {
        try {
            if (this.platform.equals("motorola")) {
                return this.canvas.getKeyName(-23).toUpperCase().indexOf("SOFT") >= 0 ? -23 : 0;
            }
            if (this.platform.equals("nokia")) {
                return (this.canvas.getKeyName(-5).toUpperCase().indexOf("SOFT") >= 0) ? -5 : 0;
            }
            if (this.platform.equals("samsung")) {
                return 0;
            }
            if (this.platform.equals("siemens")) {
                return 0;
            }
            if (this.platform.equals("SE"))
                return -10;
            return 0;
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * Nokia and Sony Ericsson always get -8 whatever the name check finds. Samsung gets -8 only
     * when the name of -8 contains CLEAR, and other families get 0. An exception while reading a
     * name gives -8 rather than 0.
     */
    private int clearKeyCode() {
        try {
            if (this.platform.equals("motorola")) {
                return 0;
            }
            if (this.platform.equals("nokia")) {
                return (this.canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) ? -8 : -8;
            }
            if (this.platform.equals("samsung")) {
                return (this.canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) ? -8 : 0;
            }
            if (this.platform.equals("siemens")) {
                return 0;
            }
            if (this.platform.equals("SE")) {
                if (this.canvas.getKeyName(-8).toUpperCase().indexOf("CLEAR") >= 0) {
                    return -8;
                }
                if (this.canvas.getKeyName(-8).toUpperCase().indexOf("C") >= 0) {
                    return -8;
                }
                return -8;
            }
            return 0;
        } catch (Throwable e) {
        }
        return -8;
    }

    /**
     * Only Sony Ericsson has an extra key, -11; all others, and any exception, give 0.
     */
    private int extraKeyCode() {
        try {
            if (this.platform.equals("motorola")) {
                return 0;
            }
            if (this.platform.equals("nokia")) {
                return 0;
            }
            if (this.platform.equals("samsung")) {
                return 0;
            }
            if (this.platform.equals("siemens")) {
                return 0;
            }
            if (this.platform.equals("SE")) {
                return -11;
            }
            return 0;
        } catch (Throwable e) {
        }
        return 0;
    }

    public final String getPlatform() {
        return this.platform;
    }

    /**
     * Checks run in a fixed order and the first match wins: the emulator soft key, the ASCII
     * keypad characters, two fixed codes, the per-device key fields, -50 and -12, then directional
     * keys per family.
     */
    public final int translateKey(int i) {
        if (this.platform.equals("motorola emu") && i == -6) {
            return 222;
        }
        switch (i) {
            // Keypad characters map by ASCII value: '#' (35) to 211, '*' (42) to 212, and '0' to
            // '9' (48 to 57) to 200 to 209, so '5' (53) gives 205. These win over any device key
            // field holding the same value.
            case 35:
                return 211;
            case 42:
                return 212;
            case 48:
                return 200;
            case 49:
                return 201;
            case 50:
                return 202;
            case 51:
                return 203;
            case 52:
                return 204;
            case 53:
                return 205;
            case 54:
                return 206;
            case 55:
                return 207;
            case 56:
                return 208;
            case 57:
                return 209;
            case 123556:
                return -201;
            case 123557:
                return -202;
        }
        // Device fields are compared in the order left, right, clear, extra, menu, so when two
        // fields hold the same code the earlier mapping wins; for example, with clear and menu
        // both 0, a code of 0 gives -204.
        if (i == this.leftSoftKey) {
            return -201;
        }
        if (i == this.rightSoftKey) {
            return -202;
        }
        if (i == this.clearKey) {
            return -204;
        }
        if (i == this.extraKey) {
            return -205;
        }
        if (i == this.menuKey) {
            return -203;
        }
        if (i == -50) {
            return -207;
        }
        if (i == -12) {
            return -213;
        }
        // Runs the full platform detection again on each call instead of reading the platform
        // field; the other branches use the field.
        if (detectPlatform().compareTo("nokia") == 0) {
            switch (i) {
                // Nokia raw codes -1 to -5 map to 221 to 225, the same values the generic branch
                // gives the UP, DOWN, LEFT, RIGHT and FIRE game actions; code 10 gives -678.
                case 10:
                    return -678;
                case -1:
                    return 221;
                case -2:
                    return 222;
                case -3:
                    return 223;
                case -4:
                    return 224;
                case -5:
                    return 225;
            }
            if (i > 0) {
                return -666;
            }
        } else if (this.platform.equals("blackberry")) {
            // BlackBerry raw codes 1, 6, 2, 5 and -8 map to up, down, left, right and fire (221,
            // 222, 223, 224, 225); any other code ends as -666.
            switch (i) {
                case 1:
                    return 221;
                case 2:
                    return 223;
                case 5:
                    return 224;
                case 6:
                    return 222;
                case -8:
                    return 225;
            }

            if (i > 0) {
                return -666;
            }
        } else {
            int ii = 0;
            try {
                // Other families use the canvas game action: UP (1) gives 221, DOWN (6) 222, LEFT
                // (2) 223, RIGHT (5) 224 and FIRE (8) 225. A code the canvas rejects, or one with
                // no such action, gives -666.
                ii = this.canvas.getGameAction(i);
            } catch (IllegalArgumentException e) {
                return -666;
            }
            if (ii == 1) {
                return 221;
            }
            if (ii == 6) {
                return 222;
            }
            if (ii == 2) {
                return 223;
            }
            if (ii == 5) {
                return 224;
            }
            if (ii == 8) {
                return 225;
            }
        }

        return -666;
    }
}
