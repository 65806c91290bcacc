package de.daldazo.mcd.jobs.cyclone;

import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.job.FlashJobTemplate;

import de.daldazo.mcd.jobs.logger.LogLevel;
import de.daldazo.mcd.jobs.logger.TwoLevelLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders the data blocks of the flash session and logs the segments of each block in that order.
 */
public class MCD3_FlashJobUDS2 implements FlashJobTemplate {
	
	TwoLevelLogger logger;
	private long jobStartTime = 0;
	
	@Override
	public void execute(
			MCDRequestParameters pRequestParameters,
			MCDJobApi pJobApi, 
			MCDLogicalLink pLogicalLink,
			MCDFlashJob pFlashJob, 
			MCDDbFlashSession pDbFlashSession) throws MCDException {
		
		jobStartTime = System.currentTimeMillis();
		
		logger = new TwoLevelLogger(getClass().getName(), pLogicalLink.getDbObject().getShortName());
		// set log level
		logger.setLogLevel(LogLevel.ALL, LogLevel.ALL);
		logger.infoJobExec("*** Start job execution ***");
		logger.infoJobExec("*** Flash Test Version for Percent Output ***");
		// IPA index 5 holds the data block order used below.
		logger.infoJobExec("Job IPA [1]" + pRequestParameters.getItemByIndex(1L).getShortName());
		logger.infoJobExec("Job IPA [1]" + pRequestParameters.getItemByIndex(1L).getValue().getUnicode2string());
		logger.infoJobExec("Job IPA [5]" + pRequestParameters.getItemByIndex(5L).getShortName());
		logger.infoJobExec("Job IPA [5]" + pRequestParameters.getItemByIndex(5L).getValue().getUnicode2string());
		logger.infoJobExec("linkShortName" + pLogicalLink.getDbObject().getShortName());
		
		String linkShortName = pLogicalLink.getDbObject().getShortName();
		
		String dataBlockOrder = pRequestParameters.getItemByIndex(5L).getValue().getUnicode2string();
		
        // Order is a list of data file names separated by pipes; the position of a name is the
        // position of its block. Example: "a.vbf|b.vbf" puts a at 0 and b at 1.
        String dataBlockOrderDelimiter = "\\|"; // Reg-Ex for splitting with pipe construct			
	
		// List of data blocks based on given order
		List<MCDDbFlashDataBlock> flashBlocks = new ArrayList<MCDDbFlashDataBlock>();
		
    	// An empty order string gives an empty list, which selects the no-order branch below.
    	List<String> orderedDataBlockFiles = splitParams(dataBlockOrder, dataBlockOrderDelimiter); 		
		
		String flashSessionName = "";
		
		if (pDbFlashSession != null) {
			MCDDbFlashDataBlocks mcdFlashDataBlocks = null;
			try {
				// Only for information
				flashSessionName = pDbFlashSession.getShortName();
			
				// Read data blocks
				mcdFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
			} catch (MCDException e) {
				logger.fatalJobExec("MCDException while retrieving MCDDbFlashDataBlocks for given MCDDbFlashSession: ");
				throw e;
			}
			
			if (mcdFlashDataBlocks != null) {
				long actDataBlockIndex = 0L;
				long dataBlockCount = -1L;
				
				try {
					dataBlockCount = mcdFlashDataBlocks.getCount();
				} catch (MCDException e) {
					logger.fatalJobExec("MCDException while retrieving count of MCDDbFlashDataBlocks for given MCDDbFlashSession: ");
					throw e;
				}
				
				MCDDbFlashDataBlock actFlashDataBlock = null;
				
				for (actDataBlockIndex = 0L; actDataBlockIndex < dataBlockCount; actDataBlockIndex++) {
					logger.traceJobExec("Processing DataBlock with index " + actDataBlockIndex + " ( out of " + (dataBlockCount-1) + ") for FlashSession \"" + flashSessionName + "\".");
					// Retrieve single data block and evaluate it
					try {
						actFlashDataBlock = mcdFlashDataBlocks.getItemByIndex(actDataBlockIndex);
					} catch (MCDException e) {
						logger.fatalJobExec("MCDException while retrieving MCDDbFlashDataBlock [" + actDataBlockIndex + " for given MCDDbFlashSession: ");
						throw e;
					}
					
					if (actFlashDataBlock == null) {
						String msg = "MCDDbFlashDataBlock [" + actDataBlockIndex + "] is null.";
						logger.fatalJobExec(msg);
						throw new IllegalArgumentException(msg);
					} else {
						// Use data block
						if (orderedDataBlockFiles.size() > 0) {
							String filename = getDataBlockFileName(actFlashDataBlock);
							int index = orderedDataBlockFiles.indexOf(filename);
							int lastIndex = orderedDataBlockFiles.lastIndexOf(filename);
							logger.infoJobExec("Filename: " + filename + " index: " + index);
							// indexOf differing from lastIndexOf means the name occurs more than
							// once in the order.
							if (index != lastIndex) {
								String msg = "Filename \"" + filename + "\" is used multiple times in given order \"" + dataBlockOrder + "\". Please check VBF files and given order.";
								logger.fatalJobExec(msg);
								throw new IllegalArgumentException(msg);
							} else if (index == -1) {
								String msg = "Found MCDDbFlashDataBlock with file name \"" + filename + "\" without defined position in given order \"" + dataBlockOrder + "\". Please check VBF files and order passed to flash job";
								logger.fatalJobExec(msg);
								throw new IllegalArgumentException(msg);
							} else {
								// Ensure capacity to put MCDDBFlashDataBlock at interested position
								while(flashBlocks.size() < index+1) {
									flashBlocks.add(null);
								}
								
								// Put MCDDBFlashDataBlock at interested position
								flashBlocks.set(index, actFlashDataBlock);
							}
								
						} else {
							// Use only non-SBL data blocks if no order is given
							if (!"SBL".equals(getFlashDataBlockType(actFlashDataBlock))) {
								// Without an order, the non-SBL blocks keep the order of the
								// session.
								flashBlocks.add(actFlashDataBlock);
							}
						}
					}
				}
				
				// Empty names and names of no data block leave empty positions in the order; they are dropped
				flashBlocks.removeAll(Collections.singleton(null));

				// Evaluate data blocks with flashware data in correct order
				for (MCDDbFlashDataBlock actFlashBlock: flashBlocks) {					
					MCDDbFlashSegments mcdFlashSegments = null;
					String dataBlockName = "";
					try {
						// Only for information
						dataBlockName = actFlashBlock.getShortName();
						
						// Read data segments
						mcdFlashSegments = actFlashBlock.getDbFlashSegments();
						
						if (mcdFlashSegments != null) {
							MCDDbFlashSegment actFlashSegment = null;
							// Segments are only logged here.
							for (int i = 0; i < mcdFlashSegments.getCount(); i++) {
								actFlashSegment = mcdFlashSegments.getItemByIndex(i);
								logger.infoJobExec("actFlashSegment: " + i + " Name: " + actFlashSegment.getShortName() + " # Size: " + actFlashSegment.getUncompressedSize());
							}
						}
												
					} catch (MCDException e) {
						logger.fatalJobExec("MCDException while retrieving MCDDbFlashSegments for MCDDbFlashDataBlock \"" + dataBlockName + "\": ");
						throw e;
					}
				}
			} else {
				String msg = "MCDDbFlasDataBlocks for MCDDbFlashSession \"" + flashSessionName + "\" and MCDLogicalLink \"" + linkShortName +  "\" is null.";
				logger.fatalJobExec(msg);
				throw new IllegalArgumentException(msg);
			}
		} else {
			String msg = "MCDDbFlashSession for MCDLogicalLink \"" + linkShortName +  "\" is null.";
			logger.fatalJobExec(msg);
			throw new IllegalArgumentException(msg);
		}	
		
		// Reached only when no exception was thrown.
		logger.exit();
	}

	/**
	 * Helper to split string params with given delimiter by given delimiter and return string list.
	 * @param param string to split
	 * @param delimiter (reg-ex)
	 * @return list of tokens, empty if param is empty
	 */
	private static List<String> splitParams(String param, String delimiter) {
		// "".split would return one empty token, so empty input is handled separately and gives an
		// empty list. Tokens are not trimmed: "a | b" keeps its spaces, and names must match
		// exactly.
		String[] tokens = new String[] {}; // Init with length 0 to avoid new String[1].
		if (!param.isEmpty()) {
			tokens = param.split(delimiter);
		}
		List<String> tokenList = new ArrayList<>();
		Collections.addAll(tokenList, tokens); // Add Strings to list
		return tokenList;
	}
	
	/**
	 * Helper to extract MCDDbFlashData for given MCDDbFlashDataBlock and return DataFileName.
	 * 
	 * @param dbDataBlock data block to read the file name from
	 * @return data file name of the data block
	 * @throws MCDException
	 */
	private String getDataBlockFileName(MCDDbFlashDataBlock dbDataBlock) throws MCDException {
		// Every path that does not return a file name throws, so null is never returned.
		String dataBlockName = "";
		MCDDbFlashData mcdFlashData = null;
		if (dbDataBlock != null) {
			try {
				// Only for information
				dataBlockName = dbDataBlock.getShortName();
				// Retrieve MCDDbFlashData
				mcdFlashData = dbDataBlock.getDbFlashData();
			} catch (MCDException e) {
				logger.fatalJobExec("MCDException while retrieving MCDDbFlashData for given MCDDbFlashDataBlock \"" + dataBlockName + "\": ");
				throw e;
			}
			
			String filename = null;
			
			if (mcdFlashData != null) {
				try {
					filename = mcdFlashData.getDataFileName();
				} catch (MCDException e) {
					logger.fatalJobExec("MCDException while retrieving MCDDbFlashData for given MCDDbFlashDataBlock \"" + dataBlockName + "\".");
					throw e;
				}
				
				if (filename == null) {
					String msg = "File name from MCDDbFlashData of MCDDbFlashDataBlock \"" + dataBlockName + "\" is null."; 
					logger.fatalJobExec(msg);
					throw new IllegalArgumentException(msg);
				} else {
					return filename;
				}
				
			} else {
				String msg = "MCDDbFlashData for MCDDbFlashDataBlock \"" + dataBlockName + "\" is null.";
				logger.fatalJobExec(msg);
				throw new IllegalArgumentException(msg);
			}
				
		} else {
			String msg = "MCDDbFlashDataBlock for MCDDbFlashSession is null.";
			logger.fatalJobExec(msg);
			throw new IllegalArgumentException(msg);
		}		
	}
	
	/**
	 * Helper to retrieve type (String) of given MCDDbFlashDataBlock.
	 * @param flashDataBlock data block to read the type from
	 * @return type of the data block
	 * @throws MCDException
	 */
	private String getFlashDataBlockType(MCDDbFlashDataBlock flashDataBlock) throws MCDException {
		// The type is returned as read and may be null.
		if (flashDataBlock != null) {
			// Read data block data
			String actDataBlockType  = null;
			try {
				actDataBlockType = flashDataBlock.getDataBlockType();
				
			} catch (MCDException e) {
				logger.fatalJobExec("MCDException while retrieving type of MCDDbFlashDataBlock  for given MCDDbFlashSession: ");
				throw e;
			}
		
			return actDataBlockType;
			
		} else {
			String msg = "MCDDbFlashDataBlock is null.";
			logger.fatalJobExec(msg);
			throw new IllegalArgumentException(msg);
		}
	}

}
