/*
 * Reports the total, free and used size of the partition holding the device's data directory as
 * human-readable strings. Each method reads a fresh StatFs snapshot and multiplies a block count
 * by the block size. It then formats the byte count with Formatter, which uses the Context for
 * locale-aware units such as "1.2 GB". No state is kept between calls.
 */
package ie.telrelix.clientlib.os;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public class MemoryHelper {

	/**
	 * Gets total size of flashed memory on the device
	 * return a string representation of the size
	 */
	@SuppressLint("NewApi")
	public static String getTotalMemory(Context context) {

		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

		long total;

		// The long getters exist only from API 18. The version check guards them, which is why the
		// NewApi lint warning is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();

		}
		else {

			// The cast to long happens before the multiply, so the product does not overflow int.
			// For example, 4,000,000 blocks of 4096 bytes is 16,384,000,000, which is far above
			// Integer.MAX_VALUE.
			total = (long) statFs.getBlockCount() * statFs.getBlockSize();

		}

		return Formatter.formatFileSize(context, total);

	}

	/**
	 * Gets size of free flashed memory on the device
	 * return a string representation of the size
	 */
	@SuppressLint("NewApi")
	public static String getFreeMemory(Context context) {

		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

		long free;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			// Counts only the blocks available to applications, not every free block.
			free = (statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());

		}
		else {

			free = ((long) statFs.getAvailableBlocks() * statFs.getBlockSize());

		}

		return Formatter.formatFileSize(context, free);
	}

	/**
	 * Gets size of used flashed memory on the device
	 * return a string representation of the size
	 */
	@SuppressLint("NewApi")
	public static String getBusyMemory(Context context) {

		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

		long total;
		long free;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
			free = (statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());

		}
		else {

			total = (long) statFs.getBlockCount() * statFs.getBlockSize();
			free = ((long) statFs.getAvailableBlocks() * statFs.getBlockSize());

		}

		// Used space is total minus available, so blocks reserved for the system count as busy
		// here.
		long busy = total - free;

		return Formatter.formatFileSize(context, busy);
	}

}
