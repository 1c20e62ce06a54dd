/*
 * Uploads one local file to the replication web service in Base64-encoded chunks, one UploadFile
 * SOAP call per chunk. The chunk size, organisation, handheld ID and service URL come from the
 * shared ReplicationContext. Each request carries its byte offset and a "partial" or "complete"
 * flag, and the server's ack decides whether the next chunk is sent.
 */
package ie.telrelix.replication.client;

import android.util.Base64;

import ie.telrelix.clientlib.webservices.soap.SoapClient;
import ie.telrelix.replication.client.service.UploadFileRequestInfo;
import ie.telrelix.replication.client.service.UploadFileResponseInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;

public class FileUploader {
	
	private static final Logger logger = LoggerFactory.getLogger(FileUploader.class);
	
	private ReplicationContext m_Context = null;

	public FileUploader(ReplicationContext context) {
		m_Context=context;
	}
	
	/**
	 * Returns the last ack from the server, or "ok" when the file is empty and no request is sent;
	 * failures to open the file or to send a chunk are thrown to the caller.
	 */
	public String UploadFile(String strFileName, String strPath) throws Exception {
		String status="ok";
		
		logger.debug("Preparing to upload file: " + strFileName);

		SoapClient repWS = new SoapClient();
		UploadFileRequestInfo req = new UploadFileRequestInfo();
		
		String file;
		// Joins path and name with one slash: "/data/" and "/data" both give "/data/a.jpg", and an
		// empty path also matches (-1 == -1), giving just the name.
		if(strPath.lastIndexOf("/")==strPath.length()-1){
			file = strPath + strFileName;
		}else{
			file = strPath + "/" + strFileName;
		}
		
		int offset=0;
		
		int blockSize = m_Context.getFileBlockSize();
		byte[] byteArray = new byte[blockSize];
		
		boolean opened=false;
		BufferedInputStream fileStream = null;
		long fileSizeOnClient;
		
		try {
			File inputFile = new File(file);
			fileSizeOnClient = inputFile.length();
			fileStream = new BufferedInputStream(new FileInputStream(inputFile));
			opened = true;
		} catch (Exception e) {
			if (opened) fileStream.close();
            String msg = "File Upload Error: Could not open file " + file;
            throw new FileNotFoundException(msg);
		}
		
		try {
			req.set_organisationID(m_Context.getOrganisationID());
			req.set_filename(strFileName);
			req.set_hhId(m_Context.getHandHeldID());
			
			// Stops at the end of the file or at the first ack other than "ok" (compared ignoring
			// case), and that ack is returned. For example, a 10000-byte file with a block size of
			// 4096 is sent at offsets 0, 4096 and 8192, and only the last 1808-byte chunk is
			// marked complete.
			while (offset < fileSizeOnClient && status.equalsIgnoreCase("ok")) {
				// read the next section of the file
				int numBytesRead = fileStream.read(byteArray);
				// Encodes only the bytes actually read, so a short final read does not send stale
				// buffer contents.
				String encodedString = Base64.encodeToString(byteArray, 0, numBytesRead, Base64.DEFAULT);
				req.set_base64String(encodedString);
				req.set_offset(offset);
				
				// increment the offset for the next part of the file 
				offset = offset + numBytesRead;

				// is this the last part of the file?
				if (!(offset >= fileSizeOnClient)) {
					req.set_status("partial");
				} 
				else{
					req.set_status("complete");
				}

				String strResponse = repWS.callWebserviceEx(m_Context.getWebserviceUrl(), "UploadFile", req);
				XmlPullParser parser = repWS.parseResponse(strResponse);
				UploadFileResponseInfo res = new UploadFileResponseInfo();
				res.parseXML(parser);
				status = res.get_ack(); 
				
			}

			fileStream.close();
		} 
		catch (Exception e) {
			// A failure mid-upload closes the stream and is passed on to the caller.
			if (fileStream != null){
				fileStream.close();
			}
			throw e;
		}
		return status;
	}
}
