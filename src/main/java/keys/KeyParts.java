package keys;

/**
 * Fragments the config keys are spelled from: each part is the letter its phonetic name stands
 * for. The *Part() forms give the same letter through a call.
 */
public final class KeyParts {
    public static final KeyParts INSTANCE = new KeyParts();

    public static final String bravo = "b";
    public static final String charlie = "c";
    public static final String delta = "d";
    public static final String echo = "e";
    public static final String foxtrot = "f";
    public static final String golf = "g";
    public static final String hotel = "h";
    public static final String india = "i";
    public static final String juliett = "j";
    public static final String kilo = "k";
    public static final String mike = "m";
    public static final String november = "n";
    public static final String oscar = "o";
    public static final String papa = "p";
    public static final String quebec = "q";
    public static final String sierra = "s";
    public static final String tango = "t";
    public static final String uniform = "u";
    public static final String whiskey = "w";
    public static final String xray = "x";
    public static final String yankee = "y";
    public static final String zulu = "z";

    public static final String golfPart() {
        return golf;
    }

    public static final String quebecPart() {
        return quebec;
    }

    public static final String sierraPart() {
        return sierra;
    }
}
