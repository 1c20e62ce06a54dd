package ie.telrelix.clientlib.nfc;

/**
 * One authenticated sector: up to four absolute block indexes with their hex values.
 */
public class MifareClassicSector {
    public int Header; // Sector number
    public int block1;
    public String Block1Value;
    public int block2;
    public String Block2Value;
    public int block3;
    public String Block3Value;
    public int block4;
    public String Block4Value;
}
