package mx.com.renveren.enserialhd.Model;

/**
 * One file of a player's /api/source/ answer: its URL, quality label and media type.
 */
public class DataFembed {

    String file;
    String label;
    String type;

    public DataFembed(String file, String label, String type) {
        this.file = file;
        this.label = label;
        this.type = type;
    }
}
