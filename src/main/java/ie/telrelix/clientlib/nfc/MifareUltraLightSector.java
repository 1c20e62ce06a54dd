package ie.telrelix.clientlib.nfc;

/**
 * Four consecutive Ultralight pages: their page numbers and 8-character hex values.
 */
public class MifareUltraLightSector {
    public String Header;
    public int block1;
    public String pagevalue1;
    public int block2;
    public String pagevalue2;
    public int block3;
    public String pagevalue3;
    public int block4;
    public String pagevalue4;
}
