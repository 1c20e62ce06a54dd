package com.zebra.android.printer.internal;

import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.FormatUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for format printing. Subclasses provide the map-based printStoredFormat that the overloads
 * here forward to.
 */
public abstract class FormatUtilA implements FormatUtil {

	
	protected ZebraPrinterConnection printerConnection;
	
	public FormatUtilA (ZebraPrinterConnection printerConnection) {
		this.printerConnection = printerConnection;
	
	}

	
	/**
	 * Prints a stored format on the printer
	 * 
	 * @param formatPathOnPrinter
	 *            The path + file name of the stored format to print
	 * @param vars
	 *            String array of variables to populate the fields of the stored
	 *            format for printing
	 */
  public void printStoredFormat(String formatPathOnPrinter, String[] vars)
    throws ZebraPrinterConnectionException {
    try {
      // Uses the JVM default encoding. If that encoding is unsupported, the stack trace is printed
      // and nothing is sent.
      this.printStoredFormat(formatPathOnPrinter, vars, System.getProperty("file.encoding"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Prints a stored format on the printer
   *
   * @param formatPathOnPrinter
	 *            The path + file name of the stored format to print
	 * @param vars
	 *            String array of variables to populate the fields of the stored
	 *            format for printing; vars[i] is applied to field number i + 2
   */
  public void printStoredFormat(String formatPathOnPrinter, String[] vars, String encoding)
    throws ZebraPrinterConnectionException, UnsupportedEncodingException {
    // Keys are field numbers offset by 2. Null entries are skipped, so those fields get no value;
    // for example {"A", null, "C"} becomes {2:"A", 4:"C"}.
    Map<Integer, String> varMap = new HashMap<Integer, String>();

    for (int i = 0; i < vars.length; i++) {
      if (vars[i] != null)
        varMap.put(i + 2, vars[i]);
    }

    this.printStoredFormat(formatPathOnPrinter, varMap, encoding);
  }

}
