package br.com.dranomex.bc.parser;

/**
 * Picks a parser by the three-character command code at the start of the string.
 */
public class ParserFactory {

    public static CommandParser getParser(String command) {
        // Commands shorter than three characters throw StringIndexOutOfBoundsException.
        String in_data = command.substring(0, 3);
        switch (in_data) {
            case "GCR":
                return new GcrParser(command.substring(3));
            case "GPN":
                // Only what follows the code is passed on, as the parsers' offsets count from the
                // first data character (BC hands them the data alone).
                return new GpnParser(command.substring(3));
            default:
                throw new IllegalArgumentException("Command formatted incorrectly");
        }
    }
}
