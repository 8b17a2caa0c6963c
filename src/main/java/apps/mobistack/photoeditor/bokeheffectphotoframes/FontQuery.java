package apps.mobistack.photoeditor.bokeheffectphotoframes;

/**
 * Builds the query string a downloadable-fonts provider expects for one font family.
 */
public class FontQuery {

    private final String family;

    public FontQuery(String family) {
        this.family = family;
    }

    public String build() {
        return "name=" + family;
    }
}
