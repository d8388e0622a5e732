/*
 * Reads log4j XML event records from a log file by byte offset and returns their text joined into
 * one buffer, either going forward from an offset or going back from an end offset. A record
 * begins at a line starting with "<log4j:event"; the inner record class then reads on until a line
 * ends with "</log4j:event>" and notes the file pointer after it. Backward reads guess a start
 * offset by allowing BREAK_LIMIT bytes per wanted event, and move that offset back until enough
 * events fit before the end offset. Each read stores the first event's start and the last event's
 * end, so callers can page by passing those offsets back in.
 */
package com.valmeren.util.logger.tools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public class LogMessageReader {
    
    /**
     * Holds one event's text, starting with its opening line. The end position stays -1 until the
     * closing tag has been read, and isRecordComplete relies on that value.
     */
    private class LogMessageRecord {
        
        private StringBuffer m_message;
        
        private long m_endPosition = -1;
        
        private long m_startPosition;

        private boolean m_formatMessage;
        
        public LogMessageRecord(long startPosition, String messageStart,
                boolean format) {
            super();
            m_startPosition = startPosition;
            m_message = new StringBuffer(1024);
            m_message.append(messageStart);
            m_formatMessage = format;
        }
        
        public long getEndPosition() {
            return m_endPosition;
        }
        
        public StringBuffer getMessage() {
            return m_message;
        }
        
        public boolean isRecordComplete() {
            return -1 != m_endPosition;
        }
        
        public long getStartPosition() {
            return m_startPosition;
        }
        
        /**
         * A one-line event is finished at once. Otherwise lines are read and appended with no
         * separator between them, and blank lines are skipped. If end of file comes before a
         * closing tag, the end position stays -1 and the caller drops the record.
         */
        public void completeMessageFromFile(RandomAccessFile logMessageFile)
                throws IOException {
            
            if (m_message.toString().endsWith("</log4j:event>")) {
                m_message.append(LINE_SEPARATOR);
                m_endPosition = logMessageFile.getFilePointer();
            } else {
                // Read on until closing tag found
                String message;
                boolean isLog4jMessageOrThrowable = false;
                while ((message = logMessageFile.readLine()) != null) {
                    if(message.equals("")) {
                        continue;
                    }
                    
                    // In formatted mode, only text inside log4j:message or log4j:throwable keeps
                    // its layout. Spaces become &nbsp;, a tab becomes four, and each line that
                    // does not close the element gets an escaped br marker. The marker stays text
                    // rather than becoming a child element.
                    if(m_formatMessage) {
                        // The flag turns on at the line holding the opening tag, so that line is
                        // formatted too. For example, "<log4j:message>a b", then "c", then
                        // "d</log4j:message>" become
                        // "<log4j:message>a&nbsp;b&lt;br&gt;c&lt;br&gt;d</log4j:message>".
                        if(!isLog4jMessageOrThrowable) {
                            if(message.indexOf("<log4j:message>") >= 0 || message.indexOf("<log4j:throwable>") >= 0) {
                                isLog4jMessageOrThrowable = true;
                            }
                        }
                        
                        if(isLog4jMessageOrThrowable) {
                            m_message.append(message.replaceAll(" ", "&nbsp;").
                                    replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;"));
                            
                            if(isLog4jMessageOrThrowable) {
                                if(message.indexOf("</log4j:message>") >= 0 || message.indexOf("</log4j:throwable>") >= 0) {
                                    isLog4jMessageOrThrowable = false;
                                } else {
                                    m_message.append("&lt;br&gt;");
                                }
                            }
                        } else {
                            m_message.append(message);
                        }
                    } else {
                        m_message.append(message);
                    }
                    // The test uses the raw line, so formatting can't hide the closing tag.
                    if(message.endsWith("</log4j:event>")) {
                        m_message.append(LINE_SEPARATOR);
                        m_endPosition = logMessageFile.getFilePointer();
                        break;
                    }
                }
            }
        }
    }
    
    private File logFile;
    
    /**
     * Bytes allowed per still-missing event when choosing how far back to seek.
     */
    private static final int BREAK_LIMIT = 5 * 1024;

    /**
     * Appended after each event so the joined output keeps one event per line.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /**
     * End offset of the last event returned by the latest read; the next forward page starts here.
     */
    private long fileEndPointer;

    /**
     * Start offset of the first event returned by the latest read; the previous page ends here.
     */
    private long fileStartPointer;
    
    public LogMessageReader(File logMessageFile) {
        logFile = logMessageFile;
    }
    
    public long getCurrentFilePosition() {
        return fileEndPointer;
    }
    
    public long getPreviousFilePosition() {
        return fileStartPointer;        
    }
    
    public StringBuffer readLastMessages(int count)
    throws IOException {
        return readLastMessages(count, false);
    }
    
    public StringBuffer readLastMessages(int count, boolean formated)
            throws IOException {
        // The file length serves as the end offset, so this yields the last count events in the
        // file.
        return readPreviousMessages(logFile.length(), count, formated);
    }    
    
    public StringBuffer readNextMessages(long filePosition, int count)
            throws IOException {
        return readNextMessages(filePosition, count, false);
    }
    
    /**
     * Returns null when the offset is negative or at or past end of file. Lines that don't start
     * an event are skipped, so an offset in the middle of an event moves on to the next one. At
     * most count complete events are kept. A count of zero never matches the counter, so the read
     * runs to end of file.
     */
    @SuppressWarnings("unchecked")
    public StringBuffer readNextMessages(long filePosition, int count, boolean formated)
            throws IOException {
    
        RandomAccessFile logMessageFile = null;
        ArrayList oMessages = new ArrayList(count);
        StringBuffer oResult = new StringBuffer();
        
        try {
            logMessageFile = new RandomAccessFile(logFile, "r");
            long fileLength = logMessageFile.length();
            long filePointer = (fileLength < filePosition) ? 0 : filePosition;

            if (filePosition < 0 || filePosition >= fileLength) {
                return null;
            }
            
            logMessageFile.seek(filePointer);
            int messageRead = 0;
            
            long lastPos = logMessageFile.getFilePointer();
            String message = null;
            while ((message = logMessageFile.readLine()) != null) {
                if (!"".equals(message) && message.startsWith("<log4j:event")) {
                    LogMessageRecord oRecord = new LogMessageRecord(lastPos,
                            message, formated);
                    oRecord.completeMessageFromFile(logMessageFile);
                    if (oRecord.isRecordComplete()) {
                        oMessages.add(oRecord);
                        messageRead++;
                        if (messageRead == count) {
                            break;
                        }
                    }
                }
                // The offset of the line about to be read. This becomes a record's start position
                // when that line opens an event.
                lastPos = logMessageFile.getFilePointer();
            }
            // These apply when no event was found; the loop below replaces them with the real
            // record bounds.
            fileStartPointer = filePointer;
            fileEndPointer = logMessageFile.getFilePointer();
            
            Iterator it = oMessages.iterator();
            boolean bFirst = true;
            while (it.hasNext()) {
                LogMessageRecord oRecord = (LogMessageRecord)it.next();
                if(bFirst) {
                    bFirst = false;
                    fileStartPointer = oRecord.getStartPosition();
                }
                oResult.append(oRecord.getMessage());
                fileEndPointer = oRecord.getEndPosition(); 
            }
            return oResult;
        } catch (IOException ioex) {
            throw ioex;
        } finally {
            if (logMessageFile != null) {
                logMessageFile.close();
            }
        }
    }
    
    public StringBuffer readPreviousMessages(long endPosition, int count)
            throws IOException {
        return readPreviousMessages(endPosition, count, false);
    }  
    
    /**
     * Collects events whose start lies before endPosition and returns the last count of them. When
     * end of file is reached, or an event starting at or after endPosition appears, with fewer
     * than count events found, the window moves further back and collection starts again. For
     * example, count 3 and end 100000 first seek 84640. If only one event is found, the next seek
     * is 84640 - 2*5120 = 74400. The method returns null when endPosition is zero or less, and the
     * stored offsets keep their old values if nothing is found.
     */
    @SuppressWarnings("unchecked")
    public StringBuffer readPreviousMessages(long endPosition, int count, boolean formated)
            throws IOException {
        RandomAccessFile logMessageFile = null;
        ArrayList oMessages = new ArrayList();
        StringBuffer oResult = new StringBuffer();
        
        try {
            if(endPosition <= 0) {
                return null;
            }
            logMessageFile = new RandomAccessFile(logFile, "r");
            long fileLength = logMessageFile.length();
            long fileEndPosition = (endPosition > fileLength) ? fileLength : endPosition;
    
            // The first guess reads from well before the end offset. The line read there may begin
            // mid-line and is then skipped.
            long filePointer = getFileSeekPosition(0, fileEndPosition, 0, count);
            logMessageFile.seek(filePointer);
            int messageRead = 0;
            
            long lastPos = logMessageFile.getFilePointer();
            while (true) {
                lastPos = logMessageFile.getFilePointer();
                String message = logMessageFile.readLine(); 
                
                if (null == message) {
                    // End of file always lies at or past the clamped end, so this widens the
                    // window or stops.
                    if(logMessageFile.getFilePointer() >= fileEndPosition) {
                        // Once the window starts at offset 0 it can't grow any further, so
                        // whatever was found is returned.
                        if (messageRead < count && 0 != filePointer) {
                            filePointer = getFileSeekPosition(filePointer, fileEndPosition, messageRead, count);
                            logMessageFile.seek(filePointer);
                            messageRead = 0;
                            // The new window includes the old one, so events already found are
                            // cleared to avoid counting them twice.
                            oMessages.clear();
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                if (null != message) {
                    if (!"".equals(message) && message.startsWith("<log4j:event")) {
                        LogMessageRecord oRecord = new LogMessageRecord(lastPos,
                                message, formated);
                        oRecord.completeMessageFromFile(logMessageFile);
                        // The original endPosition is used here, so an event starting exactly at
                        // the previous page's first event is left out.
                        if (oRecord.getStartPosition() < endPosition) {
                            if (oRecord.isRecordComplete()) {
                                messageRead++;
                                oMessages.add(oRecord);
                                
                            }
                        } else if(messageRead < count && 0 != filePointer) {
                            filePointer = getFileSeekPosition(filePointer, fileEndPosition, messageRead, count);
                            logMessageFile.seek(filePointer);
                            messageRead = 0;
                            oMessages.clear();
                        } else {
                            break;
                        }
                    }
                }
            }
            // A wide window can collect more than count events; the oldest are dropped from the
            // front so the ones nearest the end offset remain.
            while(oMessages.size() > count) {
                oMessages.remove(0);
            }
            Iterator it = oMessages.iterator();
            boolean bFirst = true;
            while (it.hasNext()) {
                LogMessageRecord oRecord = (LogMessageRecord)it.next();
                if(bFirst) {
                    bFirst = false;
                    fileStartPointer = oRecord.getStartPosition();
                }
                oResult.append(oRecord.getMessage());
                fileEndPointer = oRecord.getEndPosition(); 
            }            
            return oResult;
        } catch (IOException ioex) {
            throw ioex;
        } finally {
            if (logMessageFile != null) {
                logMessageFile.close();
            }
        }
    }
    
    /**
     * Steps back (count - messageRead) * BREAK_LIMIT bytes from the previous seek offset, or from
     * the end offset when there is no previous one, and clamps the result at 0. For example, count
     * 4, one event read and a previous offset of 30000 give 30000 - 15360 = 14640.
     */
    private long getFileSeekPosition(long filePrevPointer, long endPosition, int messageRead, int count) {
        long filePointer = 0;
        int breakpoint = (count - messageRead) * BREAK_LIMIT;
        if(filePrevPointer > 0)
        {
            filePointer = filePrevPointer - breakpoint;         
        } else {
            filePointer = endPosition - breakpoint;
        }
        if(filePointer < 0)
        {
            filePointer = 0;
        }
        return filePointer;
    }
}
