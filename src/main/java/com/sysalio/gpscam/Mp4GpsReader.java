/*
 * Extracts a GPS track from an MP4 file into the public gpsInfo list. open builds a reader whose
 * constructor first walks the atom headers through a RandomAccessFile, recording each recognized
 * atom's offset and size in atomRanges and setting one flag per GPS-related type, then closes that
 * file. It then decodes at most one source, chosen in the order gps, gps0, stco, mdat, with the
 * matching read method, which reopens the file as a DataInputStream and builds GpsInfo records
 * through parseAtomGps, parseChunk or its own byte layout. Coordinates stored as ddmm.mmmm become
 * signed degrees, and speeds in knots become km/h except for gps0 records. raf and bytesRead are
 * shared by the recursive walk, which has to finish before any decoding starts.
 */
package com.sysalio.gpscam;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances that hold data come only from open. The public no-argument constructor leaves file and
 * gpsInfo null and maxSpeed at 0, and the read methods that fill them are private and called only
 * from the path-taking constructor.
 */
public class Mp4GpsReader {

    /**
     * Set when an atom with that four-character type is met at any depth. The constructor consults
     * them in the order gps, gps0, stco, mdat, so only one source is decoded even when several are
     * present.
     */
    boolean hasStcoAtom;
    boolean hasMdatAtom;
    boolean hasGpsAtom;
    boolean hasGps0Atom;
    /**
     * Maps the slash-joined path of each recognized atom, such as /moov/trak/mdia, to the file
     * offset of its 8-byte header.
     */
    private HashMap<String, Long> atomPositions = new HashMap<>();
    /**
     * Keyed by the bare four-character type, so a later atom of the same type replaces an earlier
     * one and the constructor decodes the last one met in file order. Each value is [header
     * offset, total size including the header]; a header at 1000 whose size field is 24 stores
     * [1000, 24].
     */
    private HashMap<String, List<Integer>> atomRanges = new HashMap<>();
    /**
     * Running count of bytes consumed through raf, used to derive header offsets as bytesRead - 8
     * right after a header is read. Each header read, seek and skip in the walk adds the byte
     * count it asks for, so the offsets follow the file pointer.
     */
    private long bytesRead = 0;
    /**
     * Open only while the constructor runs the atom walk; the finally block closes it before any
     * decoding, which is why each read method opens its own stream on file.
     */
    private RandomAccessFile raf;
    File file;
    /**
     * Decoded track points, filled by whichever read method the constructor picks. It stays null
     * when none of the four atom types was found.
     */
    public List<GpsInfo> gpsInfo;
    /**
     * Highest speed in km/h among gpsInfo, set only on the gps and mdat paths; the gps0 and stco
     * paths leave it at 0.
     */
    public float maxSpeed;

    public Mp4GpsReader() {}

    /**
     * Does all work eagerly. The atom walk comes first because it fills atomRanges and the has
     * flags that choose the decoder.
     */
    private Mp4GpsReader(String filePath) throws IOException {
        file = new File(filePath);
        this.raf = new RandomAccessFile(file, "r");
        // The finally closes raf even if the walk throws; the IOException then leaves open and no
        // decoding happens.
        try {
            parseAtomTree("", raf.length());
        } finally {
            raf.close();
        }
        // Each branch passes the chosen atom's stored header offset and total size; a gps atom
        // recorded as [2048, 520] makes readGpsAtom get start 2048 and len 520.
        if(hasGpsAtom){
            this.readGpsAtom(atomRanges.get("gps ").get(0), atomRanges.get("gps ").get(1));
        }else if(hasGps0Atom){
            this.readGps0Atom(atomRanges.get("gps0").get(0), atomRanges.get("gps0").get(1));
        }else
         if(hasStcoAtom){
            this.readStcoAtom(atomRanges.get("stco").get(0), atomRanges.get("stco").get(1));
        }else if(hasMdatAtom){
            this.readMdatAtom(atomRanges.get("mdat").get(0), atomRanges.get("mdat").get(1));
        }
    }

    /**
     * Splits an NMEA ddmm.mmmm value into whole degrees and minutes: 4807.038 gives minutes 7.038
     * and degrees 48, so the result is 48 + 7.038/60, about 48.1173. No hemisphere letter is used,
     * so the sign comes only from the input.
     */
    private double nmeaToDegrees(double latLonNMEA) {
        double minutes = latLonNMEA%100.0;
        double degrees = (latLonNMEA-minutes)/100.0;
        return (degrees + minutes/60.0 );
    }

    /**
     * One knot is 0.514444 m/s, and multiplying by 3600/1000 turns m/s into km/h, so 10 knots
     * becomes about 18.52 km/h.
     */
    private double knotsToKmh(float speed) {
        return speed * 0.514444 * 3600 / 1000;
    }

    /**
     * Same ddmm.mmmm conversion as nmeaToDegrees, but on a float, so the input carries only float
     * precision. The quadrant string holds both hemisphere letters, such as "ASW", and any S in it
     * makes the result negative.
     */
    private double parseLatitude(String quadrant, float nmeaCoord){
        double minutes = nmeaCoord % 100;
        double degrees = ((nmeaCoord-minutes)/100);
        double position = degrees+minutes/60;
        if(quadrant.contains("S"))
            position*=-1;
        return position;
    }

    /**
     * Mirror of parseLatitude for longitude. The same combined quadrant string is passed, and a W
     * anywhere in it negates the value, so with "ANW" the input 12230.5 becomes about -122.5083.
     */
    private double parseLongitude(String quadrant, float nmeaCoord){
        double minutes = nmeaCoord % 100;
        double degrees = ((nmeaCoord-minutes)/100);
        double position = degrees+minutes/60;
        if(quadrant.contains("W"))
            position*=-1;
        return position;
    }

    /**
     * Builds a reader and runs the whole walk and decode before returning. An IOException here
     * means the file could not be opened or the top-level atom walk failed.
     */
    public static Mp4GpsReader open(String filePath) throws IOException {
        return new Mp4GpsReader(filePath);
    }

    /**
     * Walks the atoms of one level within a budget of len bytes, starting at the current raf
     * position. Each recognized header is recorded and its payload is handed to
     * parseNestedAtomTree. sumLen counts header plus payload, so the loop stops once the budget is
     * spent, and a short read ends it early. Only this top level accepts the 64-bit and to-end
     * size forms.
     */
    private void parseAtomTree(String parentPath, long len) throws IOException {
        Log.w("MP4Parser", parentPath + "--------parse2-----------" + len);
        byte[] data = new byte[8];
        // The root call passes "" and so records nothing here. A non-empty path would store the
        // offset of the header read just before this call.
        if (!parentPath.equals("")) {
            atomPositions.put(parentPath, bytesRead - 8);
        }

        long sumLen = 0;
        while (sumLen < len){
            Log.w("MP4Parser", parentPath + " ----sum-len: " + sumLen + "-" + len);
            Log.w("MP4Parser", "len: " + len);
            // Fewer than 8 bytes left means end of file, so the walk stops without an error.
            if (raf.read(data, 0, 8) < 8)
                break;
            // The header counts against both the file offset and this level's budget before its
            // type is known.
            bytesRead += 8;
            sumLen += 8;
            if (isKnownAtomType(data)) {
                String atomType = new String(data, 4, 4);
                // The size field is a big-endian int covering the 8-byte header. Subtracting 8
                // leaves the payload length that the recursive call walks. Size 1 puts a 64-bit size
                // after the type, counted here as the first 8 payload bytes; size 0 runs to the end.
                long atomLen = ByteBuffer.wrap(data, 0, 4).getInt() - 8;
                if(atomLen == -7){ atomLen = raf.readLong() - 8; raf.seek(raf.getFilePointer() - 8); }
                // For example, with len 5000 and sumLen 1208 after this header, a size-0 atom gets
                // atomLen 3792, the rest of the budget.
                if(atomLen == -8) atomLen = len - sumLen;
                // Once both size forms are resolved, a negative length (for example size fields 2
                // to 7) or the single excluded value aborts the walk. Nothing catches it at this
                // top level, so open fails.
                if(atomLen < 0 || atomLen == 1061109559)throw new IOException();
                Log.d("MP4Parser", "Atom -> name: " + atomType + " position: " + bytesRead + ", length: " + atomLen);
                // The payload length is added before recursing, so this level's budget does not
                // depend on how many bytes the child actually consumed.
                sumLen += atomLen;
                atomPositions.put(parentPath + "/" + atomType, bytesRead - 8);
                List<Integer> infoAtom = new ArrayList<>();
                infoAtom.add((int)bytesRead - 8);
                infoAtom.add((int)atomLen + 8);
                // Stores [header offset, total size]; atomLen + 8 restores the size field, or the
                // 64-bit size when the extended form was used.
                atomRanges.put(atomType, infoAtom);
                if (atomType.equals("mdat"))
                    hasMdatAtom = true;
                if (atomType.equals("gps "))
                    hasGpsAtom = true;
                if (atomType.equals("stco"))
                    hasStcoAtom = true;
                if (atomType.equals("gps0"))
                    hasGps0Atom = true;
                // A failure inside this atom's payload is logged, and the walk moves on to the
                // next header from wherever the file pointer stopped.
                try {
                    parseNestedAtomTree(parentPath + "/" + atomType, atomLen);
                }catch (IOException ex){
                    Log.w("MP4Parser", "1:"+parentPath + "/" + atomType);
                    ex.printStackTrace();
                }

            } else {
                // An unrecognized header ends this level: together with the 8 already counted, len
                // is added to sumLen, which therefore reaches len.
                if(len<8){
                    // When len is under 8, this seeks backwards, undoing part of the 8-byte header
                    // read, and bytesRead with it.
                    raf.seek(raf.getFilePointer()-8+len);
                    bytesRead += len - 8;
                    sumLen += len - 8;
                }else {
                    // skipBytes moves len - 8 bytes onward from the end of this header.
                    raf.skipBytes((int) (len - 8));
                    bytesRead += len - 8;
                    sumLen += len - 8;
                }
            }
        }
    }

    /**
     * Recognizes a header by its type bytes 4 to 7 against a fixed list of four-character codes.
     * The list covers container types such as moov, trak, mdia, minf and stbl and leaf types such
     * as stco, mdat, gps and gps0. A match makes the caller record the atom and descend into it.
     * No match makes the caller skip and end that level. "tima" is the only listed code that
     * returns false.
     */
    private boolean isKnownAtomType(byte[] data) {
        if (data[4] == 'f' && data[5] == 't' && data[6] == 'y' && data[7] == 'p') {
            return true;
        } else if (data[4] == 'A' && data[5] == 'M' && data[6] == 'B' && data[7] == 'A') {
            return true;
        } else if (data[4] == 'd' && data[5] == 'i' && data[6] == 'n' && data[7] == 'f') {
            return true;
        } else if (data[4] == 'd' && data[5] == 'r' && data[6] == 'e' && data[7] == 'f') {
            return true;
        } else if (data[4] == 'e' && data[5] == 'd' && data[6] == 't' && data[7] == 's') {
            return true;
        } else if (data[4] == 'e' && data[5] == 'l' && data[6] == 's' && data[7] == 't') {
            return true;
        } else if (data[4] == 'e' && data[5] == 's' && data[6] == 'd' && data[7] == 's') {
            return true;
        } else if (data[4] == 'f' && data[5] == 'r' && data[6] == 'e' && data[7] == 'a') {
            return true;
        } else if (data[4] == 'f' && data[5] == 'r' && data[6] == 'e' && data[7] == 'e') {
            return true;
        } else if (data[4] == 't' && data[5] == 'i' && data[6] == 'm' && data[7] == 'a') {
            return false;
        } else if (data[4] == 'g' && data[5] == 'p' && data[6] == 's' && data[7] == ' ') {
            return true;
        } else if (data[4] == 'g' && data[5] == 'p' && data[6] == 's' && data[7] == '0') {
            return true;
        } else if (data[4] == 'g' && data[5] == 'p' && data[6] == 's' && data[7] == 'a') {
            return true;
        } else if (data[4] == 'g' && data[5] == 'm' && data[6] == 'h' && data[7] == 'd') {
            return true;
        } else if (data[4] == 'g' && data[5] == 'm' && data[6] == 'i' && data[7] == 'n') {
            return true;
        } else if (data[4] == 'g' && data[5] == 's' && data[6] == 'e' && data[7] == 'a') {
            return true;
        } else if (data[4] == 'G' && data[5] == 'P' && data[6] == 'S' && data[7] == ' ') {
            return true;
        } else if (data[4] == 'I' && data[5] == 'D' && data[6] == 'I' && data[7] == 'T') {
            return true;
        } else if (data[4] == 't' && data[5] == 'r' && data[6] == 'a' && data[7] == 'k') {
            return true;
        } else if (data[4] == 't' && data[5] == 'k' && data[6] == 'h' && data[7] == 'd') {
            return true;
        } else if (data[4] == 't' && data[5] == 'a' && data[6] == 'p' && data[7] == 't') {
            return true;
        } else if (data[4] == 't' && data[5] == 'e' && data[6] == 'x' && data[7] == 't') {
            return true;
        } else if (data[4] == 'm' && data[5] == 'o' && data[6] == 'o' && data[7] == 'v') {
            return true;
        } else if (data[4] == 'm' && data[5] == 'd' && data[6] == 'i' && data[7] == 'a') {
            return true;
        } else if (data[4] == 'm' && data[5] == 'd' && data[6] == 'a' && data[7] == 't') {
            return true;
        } else if (data[4] == 'm' && data[5] == 'd' && data[6] == 'h' && data[7] == 'd') {
            return true;
        } else if (data[4] == 'm' && data[5] == 'i' && data[6] == 'n' && data[7] == 'f') {
            return true;
        } else if (data[4] == 'm' && data[5] == 'p' && data[6] == '4' && data[7] == 'a') {
            return true;
        } else if (data[4] == 'm' && data[5] == 'v' && data[6] == 'h' && data[7] == 'd') {
            return true;
        } else if (data[4] == 'h' && data[5] == 'd' && data[6] == 'l' && data[7] == 'r') {
            return true;
        } else if (data[4] == 's' && data[5] == 'm' && data[6] == 'h' && data[7] == 'd') {
            return true;
        } else if (data[4] == 's' && data[5] == 't' && data[6] == 'b' && data[7] == 'l') {
            return true;
        } else if (data[4] == 's' && data[5] == 't' && data[6] == 's' && data[7] == 'd') {
            return true;
        } else if (data[4] == 's' && data[5] == 't' && data[6] == 't' && data[7] == 's') {
            return true;
        } else if (data[4] == 's' && data[5] == 't' && data[6] == 's' && data[7] == 'c') {
            return true;
        } else if (data[4] == 's' && data[5] == 't' && data[6] == 's' && data[7] == 'z') {
            return true;
        } else if (data[4] == 's' && data[5] == 't' && data[6] == 'c' && data[7] == 'o') {
            return true;
        } else if (data[4] == 's' && data[5] == 'k' && data[6] == 'i' && data[7] == 'p') {
            return true;
        } else if (data[4] == 't' && data[5] == 'r' && data[6] == 'e' && data[7] == 'f') {
            return true;
        } else if (data[4] == 'h' && data[5] == 'i' && data[6] == 'n' && data[7] == 't') {
            return true;
        } else if (data[4] == 'r' && data[5] == 't' && data[6] == 'p' && data[7] == ' ') {
            return true;
        } else if (data[4] == 't' && data[5] == 'i' && data[6] == 'm' && data[7] == 's') {
            return true;
        } else if (data[4] == 'u' && data[5] == 'd' && data[6] == 't' && data[7] == 'a') {
            return true;
        } else if (data[4] == 'f' && data[5] == 'r' && data[6] == 'e' && data[7] == 'e') {
            return true;
        } else if (data[0] == 'f' && data[1] == 'r' && data[2] == 'e' && data[3] == 'e'
                && data[4] == 'G' && data[5] == 'P' && data[6] == 'S' && data[7] == ' ') {
            return true;
        }
        return false;
    }

    /**
     * Same walk as parseAtomTree, for the atoms inside a recognized atom, where len is that atom's
     * payload length. It handles neither the 64-bit nor the to-end size, so size fields 0 and 1
     * make atomLen negative and throw, and a skip that falls short also throws. Either exception
     * is caught and logged by the calling level.
     */
    private void parseNestedAtomTree(String parentPath, long len) throws IOException {
        byte[] data = new byte[8];
        if (!parentPath.equals("")) {
            // Nothing has been read yet in this call, so bytesRead - 8 is still the offset of the
            // header the caller just read, the same value the caller stored under this path.
            atomPositions.put(parentPath, bytesRead - 8);
        }

        long sumLen = 0;
        while (sumLen < len){
            Log.w("MP4Parser", "----" +parentPath + " ----sum-len: " + sumLen + "-" + len);
            Log.w("MP4Parser", "len: " + len);
            if (raf.read(data, 0, 8) < 8)
                break;
            bytesRead += 8;
            sumLen+=8;
            // When a leaf atom such as stco or mdat is descended into, its first 8 payload bytes
            // are tested as a header. They usually match no type, so the else branch skips the
            // rest of the payload.
            if (isKnownAtomType(data)) {
                String atomType = new String(data, 4, 4);
                Log.w("MP4Parser", "name: " + atomType);
                long atomLen = ByteBuffer.wrap(data, 0, 4).getInt() - 8;
                // Size fields 0 and 1 give -8 and -7 here and are rejected like any other negative
                // length.
                if(atomLen < 0 || atomLen == 1061109559)throw new IOException();
                Log.d("MP4Parser", "Atom -> name: " + atomType + " position: " + bytesRead + ", length: " + atomLen);
                sumLen += atomLen;
                atomPositions.put(parentPath + "/" + atomType, bytesRead - 8);
                List<Integer> infoAtom = new ArrayList<>();
                infoAtom.add((int)bytesRead - 8);
                infoAtom.add((int)atomLen + 8);
                atomRanges.put(atomType, infoAtom);
                if (atomType.equals("mdat"))
                    hasMdatAtom = true;
                if (atomType.equals("gps "))
                    hasGpsAtom = true;
                if (atomType.equals("stco"))
                    hasStcoAtom = true;
                if (atomType.equals("gps0"))
                    hasGps0Atom = true;
                try {
                    parseNestedAtomTree(parentPath + "/" + atomType, atomLen);
                }catch (IOException ex){
                    Log.w("MP4Parser", "2:"+parentPath + "/" + atomType);
                    ex.printStackTrace();
                }

            } else {
                Log.w("MP4Parser", "name: " + new String(data, 4, 4));
                // For a payload under 8 bytes this rewinds to just after it: len 4 seeks back 4
                // bytes, and adding -4 to the counters leaves sumLen at 4, equal to len.
                if(len<8){
                    raf.seek(raf.getFilePointer()-8+len);
                    bytesRead += len - 8;
                    sumLen += len - 8;
                }else {
                    // skipBytes returns fewer bytes than asked at end of file; that case is turned
                    // into an IOException so the parent level logs it and moves on.
                    int skiped = raf.skipBytes((int) (len - 8));
                    if(skiped < (int) (len - 8)) {
                        Log.w("MP4Parser", "skipped:" + skiped + " len-8 " + (len - 8));
                        throw new IOException();
                    }
                    bytesRead += len - 8;
                    sumLen += len - 8;
                }
            }
        }
    }

    /**
     * Decodes one binary GPS record from a free atom at offset gps.get(0), scanning up to
     * gps.get(1)/4 four-byte words. It opens its own stream, so it works after raf is closed, and
     * try-with-resources closes it on every exit. Returns null when the type word is not "free" or
     * no usable marker word is found.
     */
    private GpsInfo parseAtomGps(List<Integer> gps) throws IOException {
        try (DataInputStream d = new DataInputStream(new FileInputStream(file.getPath()))) {
            d.skipBytes(gps.get(0));
            // The readInt inside this log call consumes the 4-byte size field, so the loop below
            // starts at the type word; removing the call would shift every word by 4.
            Log.w("gps.get(0)-d.readInt()", d.readInt()+ "-" + gps.get(0));
            List<byte[]> listBytes = new ArrayList<>();
            int indexPositionGps = 0;
            // For the 65536-byte ranges queued by readMdatAtom this allows up to 16384 words.
            for(int i = 0; i < gps.get(1)/4; i++){
                byte[] freeBytes = new byte[4];
                d.readFully(freeBytes);
                // Word 0 must be the atom type "free", otherwise the offset does not hold a
                // record.
                if(i == 0) {
                    String freename = new String(freeBytes, 0, 4);
                    Log.w(gps.get(0) + " free:" + i, freename);
                    if (!freename.equals("free"))
                        return null;
                }
                listBytes.add(freeBytes);
                String compareBytes = new String(freeBytes, 0, 3);
                // A marker word reads as three characters: "A" followed by a hemisphere pair such
                // as "NE" or "SW". The four words after it (latitude, longitude, speed, direction)
                // are read before leaving the loop.
                if(compareBytes.startsWith("A") && (compareBytes.contains("NE") || compareBytes.contains("NW") || compareBytes.contains("SE") || compareBytes.contains("SW"))) {
                    Log.w(gps.get(0) + "active:" + i, compareBytes);
                    // indexOf compares with array equals, which is reference identity, so this is
                    // the marker's own index in listBytes.
                    indexPositionGps = listBytes.indexOf(freeBytes);
                    freeBytes = new byte[4];
                    d.readFully(freeBytes);
                    listBytes.add(freeBytes);
                    freeBytes = new byte[4];
                    d.readFully(freeBytes);
                    listBytes.add(freeBytes);
                    freeBytes = new byte[4];
                    d.readFully(freeBytes);
                    listBytes.add(freeBytes);
                    freeBytes = new byte[4];
                    d.readFully(freeBytes);
                    listBytes.add(freeBytes);
                    break;
                }
            }
            // indexPositionGps stays 0 when no marker was found. A found marker also needs six
            // words before it for the time fields, and since word 0 is "free" that means index 6
            // or more.
            if(indexPositionGps < 6) {
                d.close();
                return null;
            }
            // Layout around the marker: the six words before it are little-endian ints hour,
            // minute, second, year, month and day; the four after it are little-endian floats for
            // latitude and longitude in ddmm.mmmm, speed in knots and direction.
            int hour = ByteBuffer.wrap(listBytes.get(indexPositionGps-6)).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int minute = ByteBuffer.wrap(listBytes.get(indexPositionGps-5)).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int second = ByteBuffer.wrap(listBytes.get(indexPositionGps-4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int year = ByteBuffer.wrap(listBytes.get(indexPositionGps-3)).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int month = ByteBuffer.wrap(listBytes.get(indexPositionGps-2)).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int day = ByteBuffer.wrap(listBytes.get(indexPositionGps-1)).order(ByteOrder.LITTLE_ENDIAN).getInt();
            String compareBytes = new String(listBytes.get(indexPositionGps), 0, 3);
            float lat = (ByteBuffer.wrap(listBytes.get(indexPositionGps+1)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
            float lon = (ByteBuffer.wrap(listBytes.get(indexPositionGps+2)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
            float speed = (ByteBuffer.wrap(listBytes.get(indexPositionGps+3)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
            float direction = (ByteBuffer.wrap(listBytes.get(indexPositionGps+4)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
            d.close();
            // The marker string supplies both hemisphere signs, so "ASE" gives a negative latitude
            // and a positive longitude.
            return new GpsInfo(new LatLng(parseLatitude(compareBytes, lat), parseLongitude(compareBytes, lon)), knotsToKmh(speed), formatTimestamp(hour, minute, second, year, month, day), direction);
        }
    }

    /**
     * Reads a table of (offset, size) int pairs from the gps atom at start and decodes each
     * referenced record with parseAtomGps. The first 12 bytes (size, type and one more word) are
     * skipped, then an entry count is read. Collection stops at a zero offset, at an offset below
     * the first entry's, when the count is reached, at end of file, or when i passes start + len.
     */
    private void readGpsAtom(int start, int len) throws IOException {
        Log.w("MP4Parser", "get_gps_atom: " + start);
        DataInputStream d = new DataInputStream(new FileInputStream(file.getPath()));
        List<List<Integer>> gpsPosition = new ArrayList<>();
        try {
            int i = start + 12;
            d.skipBytes(i);
            int countPosition = d.readInt();
            i += 4;
            while (i < start+len){
                try {
                    Log.w("subpos", i + "<" + (start+len));
                    int gps_pos = d.readInt();
                    int gps_size = d.readInt();
                    if(gps_pos == 0)
                        break;
                    // Entries are kept only while their offset is not below the first collected
                    // one.
                    if(gpsPosition.size()>0 && gps_pos < gpsPosition.get(0).get(0)){
                        break;
                    }else {
                        Log.w("gps_pos-gps_size", gps_pos + "-" + gps_size);
                        List<Integer> gps = new ArrayList<>();
                        gps.add(gps_pos);
                        gps.add(gps_size);
                        gpsPosition.add(gps);
                        if(gpsPosition.size()==countPosition)
                            break;
                    }
                    i += 4;
                }catch (EOFException ex){
                    ex.printStackTrace();
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The table is read completely before any record is opened. Records that return null or
        // fail to read are left out, so gpsInfo can be shorter than the entry count.
        gpsInfo = new ArrayList<>();
        for(List<Integer> current: gpsPosition){
            try {
                GpsInfo gi = parseAtomGps(current);
                if(gi != null)
                    gpsInfo.add(gi);
            }catch (EOFException ex){
                ex.printStackTrace();
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        Log.w("MP4Parser", "gpsInfo.size(): " + gpsInfo.size());
        // maxSpeed is the largest km/h speed among the kept records, or 0 if there are none.
        maxSpeed = 0f;
        for(GpsInfo gi: gpsInfo){
            if(gi.speed > maxSpeed)
                maxSpeed = (float) gi.speed;
            Log.w("MP4Parser", "gpsInfo.latLng: " + gi.position.latitude + "-" + gi.position.longitude);
        }
        d.close();
        Log.w("MP4Parser", "Parsing completed");
    }

    /**
     * Probes mdat at each file offset that is a multiple of 65536 after start, treats any block
     * whose first 8 bytes contain "free" as a record, and decodes the queued blocks with
     * parseAtomGps.
     */
    private void readMdatAtom(int start, int len) throws IOException {
        Log.w("MP4Parser", "get_mdat_atom: " + start);
        DataInputStream d = new DataInputStream(new FileInputStream(file.getPath()));
        List<List<Integer>> gpsPosition = new ArrayList<>();
        try {
            // Rounds start up to the next multiple of 65536 strictly after it: start 40 gives
            // 65536, and start 65536 gives 131072 rather than itself.
            int initPos = (65536 - (start % 65536)) + start;
            d.skipBytes(initPos);
            for(int i = initPos; i < start+len; i+=65536){
                Log.w("subpos", i + "-");
                byte[] freeBytes = new byte[8];
                d.readFully(freeBytes);
                String freename = new String(freeBytes, 0, 8);
                Log.w("subpos", i + "-" + freename);
                // The 8 bytes are a size plus a type, so "free" shows up here as the type of an
                // atom that starts exactly on the boundary; such a block is queued with a fixed
                // size of 65536.
                if(freename.contains("free")) {
                    Log.w("free", freename);
                    Log.w("gps_pos-gps_size", i + "-");
                    List<Integer> gps = new ArrayList<>();
                    gps.add(i);
                    gps.add(65536);
                    gpsPosition.add(gps);
                }
                // 8 bytes were just read, so skipping 65528 lands on the next boundary and keeps
                // the stream in step with i.
                d.skip(65528);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoding happens after the scan, and null results are dropped.
        gpsInfo = new ArrayList<>();
        for(List<Integer> current: gpsPosition){
            try {
                GpsInfo gi = parseAtomGps(current);
                if(gi != null)gpsInfo.add(gi);
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        Log.w("MP4Parser", "gpsInfo.size(): " + gpsInfo.size());
        maxSpeed = 0f;
        for(GpsInfo gi: gpsInfo){
            if(gi.speed > maxSpeed)
                maxSpeed = (float) gi.speed;
            Log.w("MP4Parser", "gpsInfo.latLng: " + gi.position.latitude + "-" + gi.position.longitude);
        }
        d.close();
    }

    /**
     * Decodes fixed 32-byte records that follow the gps0 atom's 8-byte header directly into
     * gpsInfo. The type name is read only for the log and is not checked.
     */
    private void readGps0Atom(int start, int len) throws IOException {
        Log.w("MP4Parser", "get_gps0_atom: " + start);
        DataInputStream d = new DataInputStream(new FileInputStream(file.getPath()));
        try {
            // start + 4 passes over the size field, so the next 4 bytes are the type.
            d.skipBytes(start + 4);
            byte[] gpsBytes = new byte[4];
            d.readFully(gpsBytes);
            String gpsname = new String(gpsBytes, 0, 4);
            Log.w("gps0", gpsname);
            this.gpsInfo = new ArrayList<>();
            // Records of 32 bytes are read back to back from start+8, after the size and the name,
            // without re-seeking. Since i begins at start+32, a len of 104 reads 3 records.
            for(int i = start + 32; i < start+len; i+=32){
                byte[] latBytes= new byte[8];
                d.readFully(latBytes);
                byte[] lonBytes= new byte[8];
                d.readFully(lonBytes);
                // Little-endian doubles in ddmm.mmmm form. nmeaToDegrees takes no hemisphere
                // letter, so the sign comes only from the stored value.
                double lat = (ByteBuffer.wrap(latBytes).order(ByteOrder.LITTLE_ENDIAN).getDouble());
                double lon = (ByteBuffer.wrap(lonBytes).order(ByteOrder.LITTLE_ENDIAN).getDouble());
                Log.w("lat", "" + lat);
                Log.w("lon", "" + lon);
                byte[] sizeBytes= new byte[4];
                d.readFully(sizeBytes);
                // This int is only logged.
                int size = (ByteBuffer.wrap(sizeBytes).order(ByteOrder.LITTLE_ENDIAN).getInt());
                Log.w("size", "" + size);
                byte[] timeBytes= new byte[4];
                d.readFully(timeBytes);
                // Bytes 0, 2 and 3 of this word are speed, year and month; byte 1 is not used.
                // Speed is taken as stored, without the knot conversion that the other decoders
                // apply.
                int speed = (timeBytes[0] & 0xFF);
                Log.w("speed", "" + speed);
                int year = (timeBytes[2] & 0xFF);
                Log.w("year", "" + year);
                int month = (timeBytes[3] & 0xFF);
                Log.w("month", "" + month);
                byte[] timeBytes2= new byte[4];
                d.readFully(timeBytes2);
                // Day, hour, minute and second are each one unsigned byte of the next word.
                int day = (timeBytes2[0] & 0xFF);
                Log.w("day", "" + day);
                int hour = (timeBytes2[1] & 0xFF);
                Log.w("hour", "" + hour);
                int minute = (timeBytes2[2] & 0xFF);
                Log.w("minute", "" + minute);
                int second = (timeBytes2[3] & 0xFF);
                Log.w("second", "" + second);
                byte[] bytes= new byte[4];
                // These last 4 bytes complete the 32-byte record and are discarded; direction is
                // always 0 for this source.
                d.readFully(bytes);
                float direction = 0f;
                GpsInfo gi = new GpsInfo(new LatLng(nmeaToDegrees(lat), nmeaToDegrees(lon)), speed, formatTimestamp(hour, minute, second, year, month, day), direction);
                this.gpsInfo.add(gi);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        d.close();
    }

    /**
     * Reads chunk offsets from the stco atom and decodes one record per chunk with parseChunk. The
     * stream is closed before decoding because parseChunk opens its own. maxSpeed is not updated
     * on this path.
     */
    private void readStcoAtom (int start, int len) throws IOException {
        Log.w("MP4Parser", "get_stco_atom: " + start);
        DataInputStream d = new DataInputStream(new FileInputStream(file.getPath()));
        List<Integer> chunksPosition = new ArrayList<>();
        try {
            d.skipBytes(start);
            // atom size, atom name, version/flags
            d.readInt();
            d.readInt();
            d.readInt();
            // The entry count caps the loop independently of the atom size.
            int countPosition = d.readInt();
            // With len 28 and a count of 3, three offsets are read from start + 16 on, and the
            // count check ends the loop.
            for(int i = start; i + 12<start+len; i+=4){
                int chunkPosition = d.readInt();
                Log.w("chunkpos", chunkPosition + "-" + 64000);
                chunksPosition.add(chunkPosition);
                if(chunksPosition.size() == countPosition)
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        d.close();
        gpsInfo = new ArrayList<>();
        for (int i = 0; i < chunksPosition.size(); i++) {
            GpsInfo gi = null;
            // Each chunk is bounded by the next chunk's offset. The last one uses the stco atom's
            // own offset as its end. A chunk that can't be read is skipped.
            try {
                if (i == chunksPosition.size() - 1)
                    gi = parseChunk(chunksPosition.get(i), start);
                else
                    gi = parseChunk(chunksPosition.get(i), chunksPosition.get(i + 1));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if(gi != null)gpsInfo.add(gi);
        }
    }

    /**
     * Decodes one GPS record from the chunk at start, trying text forms first and then a binary
     * form. The first 4 bytes decide the form: a comma-separated line whose title has "QA,", "PA,"
     * or ends with "A,", or an NMEA sentence with "$G"; otherwise 16 more bytes are checked for
     * "$G". If none applies, free atoms from 64000 bytes past start up to end are scanned for one
     * tagged GPS. Returns null when nothing decodes.
     */
    private GpsInfo parseChunk(int start, int end) throws IOException {
        Log.w("chunkpos", start + "");
        try (DataInputStream d = new DataInputStream(new FileInputStream(file.getPath()))) {
            d.skipBytes(start);

            byte[] bytes = new byte[4];
            d.readFully(bytes);
            String chunkTitle = new String(bytes, 0, 4);
            Log.w("chunktitle", chunkTitle);
            String s = null;
            // In this text form the 76 bytes after the title start with ddmmyy, one separator
            // character and hhmmss. Comma fields 2 to 7 are latitude, N or S, longitude, E or W,
            // speed in knots and direction.
            if(chunkTitle.contains("QA,") || chunkTitle.contains("PA,") || chunkTitle.endsWith("A,") ){

                byte[] gpsCoord = new byte[76];
                d.readFully(gpsCoord);
                s = new String(gpsCoord, 0, 76);
                String[] fields = s.split(",");
                // At least 8 fields are needed so that fields[7] exists.
                if (fields.length < 8) {
                    d.close();
                    return null;
                }
                // A bad day, month, year, hour or minute defaults to 0, and the record is still
                // kept.
                int day = 0;
                try {
                    day = Integer.valueOf(s.substring(0, 2));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int month = 0;
                try {
                    month = Integer.valueOf(s.substring(2, 4));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int year = 0;
                try {
                    year = Integer.valueOf(s.substring(4, 6));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int hour = 0;
                try {
                    hour = Integer.valueOf(s.substring(7, 9));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int minute = 0;
                try {
                    minute = Integer.valueOf(s.substring(9, 11));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int second;
                float lat;
                String lat_ne;
                float lon;
                float speed;
                // A bad second, coordinate or speed drops the whole record.
                try {
                    second = Integer.valueOf(s.substring(11, 13));
                    lat = Float.parseFloat(fields[2]);
                    // Builds a string such as "ASW" from fields "S" and "W", so parseLatitude and
                    // parseLongitude both negate; the leading A matches the marker form used by
                    // the binary decoders.
                    lat_ne = "A" + fields[3];
                    lon = Float.parseFloat(fields[4]);
                    lat_ne += fields[5];
                    Log.w("info", lat_ne + "-0" + lat + "-" + lon);
                    speed = Float.parseFloat(fields[6]);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    d.close();
                    return null;
                }
                float direction = 0f;
                try {
                    // A missing or bad direction leaves 0.
                    direction = Float.parseFloat(fields[7]);
                } catch (NumberFormatException nfe) {
                }
                d.close();
                return new GpsInfo(new LatLng(parseLatitude(lat_ne, lat), parseLongitude(lat_ne, lon)), knotsToKmh(speed), formatTimestamp(hour, minute, second, year, month, day), direction);
            }else
            if(chunkTitle.contains("$G")) {
                byte[] gpsCoord = new byte[74];
                d.readFully(gpsCoord);
                s = new String(gpsCoord, 0, 74);
                String[] fields = s.split(",");
                // These checks make sure fields[9] exists and that the fixed substrings of the
                // time and date fields below stay in range.
                if (fields.length < 10 || fields[1].trim().length() < 6 || fields[9].trim().length() < 6) {
                    d.close();
                    return null;
                }
                int day = 0;
                try {
                    day = Integer.valueOf(fields[9].trim().substring(0, 2));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int month = 0;
                try {
                    month = Integer.valueOf(fields[9].trim().substring(2, 4));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int year = 0;
                try {
                    year = Integer.valueOf(fields[9].trim().substring(4, 6));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int hour = 0;
                try {
                    hour = Integer.valueOf(fields[1].trim().substring(0, 2));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int minute = 0;
                try {
                    minute = Integer.valueOf(fields[1].trim().substring(2, 4));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                int second;
                float lat;
                String lat_ne;
                float lon;
                float speed;
                float direction;
                try {
                    second = Integer.valueOf(fields[1].trim().substring(4, 6));
                    lat = Float.parseFloat(fields[3]);
                    // Joins status, N/S and E/W, so "A", "S" and "E" give "ASE", which negates the
                    // latitude only.
                    lat_ne = fields[2].trim() + fields[4].trim() + fields[6].trim();
                    lon = Float.parseFloat(fields[5]);
                    Log.w("info", lat_ne + "-0" + lat + "-" + lon);
                    speed = Float.parseFloat(fields[7]);
                    direction = Float.parseFloat(fields[8]);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    // This exit skips d.close(), but try-with-resources still closes the stream.
                    return null;
                }
                d.close();
                return new GpsInfo(new LatLng(parseLatitude(lat_ne, lat), parseLongitude(lat_ne, lon)), knotsToKmh(speed), formatTimestamp(hour, minute, second, year, month, day), direction);
            }else{
                // Neither form appeared in the first 4 bytes, so 16 more are read; if they contain
                // "$G", the 74 bytes that follow are parsed with the same RMC field layout.
                bytes = new byte[16];
                d.readFully(bytes);
                chunkTitle = new String(bytes, 0, 16);
                Log.w("chunktitle2", chunkTitle);
                if(chunkTitle.contains("$G")) {
                    byte[] gpsCoord = new byte[74];
                    d.readFully(gpsCoord);
                    s = new String(gpsCoord, 0, 74);
                    String[] fields = s.split(",");
                    if (fields.length < 10 || fields[1].trim().length() < 6 || fields[9].trim().length() < 6) {
                        d.close();
                        return null;
                    }
                    int day = 0;
                    try {
                        day = Integer.valueOf(fields[9].trim().substring(0, 2));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    int month = 0;
                    try {
                        month = Integer.valueOf(fields[9].trim().substring(2, 4));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    int year = 0;
                    try {
                        year = Integer.valueOf(fields[9].trim().substring(4, 6));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    int hour = 0;
                    try {
                        hour = Integer.valueOf(fields[1].trim().substring(0, 2));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    int minute = 0;
                    try {
                        minute = Integer.valueOf(fields[1].trim().substring(2, 4));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    int second;
                    float lat;
                    String lat_ne;
                    float lon;
                    float speed;
                    float direction;
                    try {
                        second = Integer.valueOf(fields[1].trim().substring(4, 6));
                        lat = Float.parseFloat(fields[3]);
                        lat_ne = fields[2].trim() + fields[4].trim() + fields[6].trim();
                        lon = Float.parseFloat(fields[5]);
                        Log.w("info", lat_ne + "-0" + lat + "-" + lon);
                        speed = Float.parseFloat(fields[7]);
                        direction = Float.parseFloat(fields[8]);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        return null;
                    }
                    d.close();
                    return new GpsInfo(new LatLng(parseLatitude(lat_ne, lat), parseLongitude(lat_ne, lon)), knotsToKmh(speed), formatTimestamp(hour, minute, second, year, month, day), direction);
                }
            }

            // move to 64000 bytes past the chunk start (4 + 16 bytes already read)
            int salto = 64000-16-4;

            d.skipBytes(salto);

            // pos follows the file offset of the next free atom header, starting 64000 bytes past
            // the chunk start. The scan stops once it reaches end, which is the next chunk's
            // offset or, for the last chunk, the stco atom's offset.
            int pos = start+(64000);

            Log.w("pos", ""+pos);

            // Each pass reads a size, a type and a tag. A zero size makes the scan skip 1540 bytes
            // and read the size again.
            while(pos < end){
                int freeSize = d.readInt();
                Log.w(pos+" freesize", ""+freeSize);
                if(freeSize == 0)
                {
                    d.skipBytes(1540);
                    pos+=1540;
                    freeSize = d.readInt();
                    Log.w(pos+"2. freesize", ""+freeSize);
                }
                bytes = new byte[4];
                d.readFully(bytes);
                String freeName = new String(bytes, 0, 4);
                Log.w(pos+" freename", ""+freeName);
                // Any atom here that is not "free" ends the scan with null.
                if(!freeName.equals("free"))
                    return null;
                byte freeTag[] = new byte[4];
                d.readFully(freeTag);
                String freeTagName = new String(freeTag, 0, 4);
                // A tag containing "GPS" marks the record. It is decoded the same way as in
                // parseAtomGps, scanning freeSize/4 words after the tag for the marker and taking
                // the time words before it and the float words after it.
                if(freeTagName.contains("GPS")){
                    int activeGpsIndex = 0;
                    List<byte[]> infoList = new ArrayList<>();
                    for(int i = 0; i < freeSize/4; i++){
                        byte[] freeBytes = new byte[4];
                        d.readFully(freeBytes);
                        infoList.add(freeBytes);
                        String compareBytes = new String(freeBytes, 0, 3);
                        if(compareBytes.startsWith("A") && (compareBytes.contains("NE") || compareBytes.contains("NW") || compareBytes.contains("SE") || compareBytes.contains("SW"))) {
                            Log.w(pos + "active:" + i, compareBytes);
                            activeGpsIndex = infoList.indexOf(freeBytes);
                            freeBytes = new byte[4];
                            d.readFully(freeBytes);
                            infoList.add(freeBytes);
                            freeBytes = new byte[4];
                            d.readFully(freeBytes);
                            infoList.add(freeBytes);
                            freeBytes = new byte[4];
                            d.readFully(freeBytes);
                            infoList.add(freeBytes);
                            freeBytes = new byte[4];
                            d.readFully(freeBytes);
                            infoList.add(freeBytes);
                            break;
                        }
                    }
                    if(activeGpsIndex < 6) {
                        d.close();
                        return null;
                    }
                    int hour = ByteBuffer.wrap(infoList.get(activeGpsIndex-6)).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int minute = ByteBuffer.wrap(infoList.get(activeGpsIndex-5)).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int second = ByteBuffer.wrap(infoList.get(activeGpsIndex-4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int year = ByteBuffer.wrap(infoList.get(activeGpsIndex-3)).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int month = ByteBuffer.wrap(infoList.get(activeGpsIndex-2)).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    int day = ByteBuffer.wrap(infoList.get(activeGpsIndex-1)).order(ByteOrder.LITTLE_ENDIAN).getInt();

                    String NS = new String(infoList.get(activeGpsIndex), 0, 3);

                    float lat = ByteBuffer.wrap(infoList.get(activeGpsIndex+1)).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    float lon = ByteBuffer.wrap(infoList.get(activeGpsIndex+2)).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    float speed = ByteBuffer.wrap(infoList.get(activeGpsIndex+3)).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                    float direction = ByteBuffer.wrap(infoList.get(activeGpsIndex+4)).order(ByteOrder.LITTLE_ENDIAN).getFloat();

                    d.close();
					return new GpsInfo(new LatLng(parseLatitude(NS, lat), parseLongitude(NS, lon)), knotsToKmh(speed), formatTimestamp(hour, minute, second, year, month, day), direction);
                }else{
                    // Otherwise the atom is skipped whole. Its size, type and tag (12 bytes) were
                    // already read, so freeSize 4096 skips 4084 more bytes and pos moves by 4096.
                    // Sizes under 12 end the scan, so the skip is never negative.
                    if(freeSize < 12) {
                        d.close();
                        return null;
                    }
                    pos +=freeSize;
                    freeSize-=12;
                    d.skip(freeSize);
                }
            }
			// The chunk ended without a GPS-tagged free atom.
			return null;
        }
    }

    /**
     * Builds a display string from "20" plus the two-digit year, then "-" month "/" day and the
     * time, with no zero padding: hour 9, minute 5 and second 3 appear as "9:5:3".
     */
    String formatTimestamp(int hour, int minute, int second, int year, int month, int day){
        return "20" + year + "-" + month + "/" + day + " " + hour + ":" + minute + ":" + second;
    }
}
