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
                return new GcrParser(command);
            case "GPN":
                // The whole command, including its code, is passed on, so GpnParser offsets count
                // from the code's first character.
                return new GpnParser(command);
            default:
                throw new IllegalArgumentException("Command formatted incorrectly");
        }
    }
}
