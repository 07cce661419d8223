/*
 * Carries a follower-list answer: a header followed by a counted list of nested profile messages.
 * Length and save walk the list and hand each element to Serializer as an IMessage. Both Load
 * methods always build fresh Profile objects, so anything saved reads back as Profiles whatever
 * element class was written. The message ID, header, count and elements are written and read in
 * that order.
 */
package com.ixrorio.hsp.xdr.hsp13.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AnsGetFollowerList implements IMessage {
    /**
     * The element sizes come from each nested message, so the total grows with the contents of
     * every profile; for three profiles it is ID + header + 4 + the three message lengths.
     */
    public int GetLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetFollowerList.nMsgID);
        }

        int i=0;
        Object element = null;
        int nVectorSize = 0;
        nTotalLength += Serializer.GetMessageLength(this.header);

        nTotalLength += 4;
        nVectorSize = this.profileList.size();
        for(i=0;i<nVectorSize;i++) {
            element = (Object)this.profileList.elementAt(i);
            // Any element that is not an IMessage, null included, raises XDRException, and no
            // length is returned.
            if (element instanceof IMessage) {
                nTotalLength += Serializer.GetMessageLength((IMessage)element);
            }
            else {
                throw new XDRException("AnsGetFollowerList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        return nTotalLength;
    }

    /**
     * Performs GetLength's walk again; Save() allocates its buffer from this result, so the two
     * must stay in step with the write order.
     */
    public int GetMaxLength() throws XDRException {
        int nTotalLength = 0;

        if (bSubMessageFlag == false) {
            nTotalLength += Serializer.GetIntLength(AnsGetFollowerList.nMsgID);
        }

        int i=0;
        Object element = null;
        int nVectorSize = 0;
        nTotalLength += Serializer.GetMessageLength(this.header);

        nTotalLength += 4;
        nVectorSize = this.profileList.size();
        for(i=0;i<nVectorSize;i++) {
            element = (Object)this.profileList.elementAt(i);
            if (element instanceof IMessage) {
                nTotalLength += Serializer.GetMessageLength((IMessage)element);
            }
            else {
                throw new XDRException("AnsGetFollowerList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        return nTotalLength;
    }

    public int Load(byte[] inBuf, int nReadBegin) throws XDRException, UnsupportedEncodingException {
        // Offsets below 0, or at or beyond the array end, are refused, so an empty array always
        // fails here.
        if ((nReadBegin >= inBuf.length)||(nReadBegin < 0)) {
            throw new XDRException("AnsGetFollowerList.Load() - Invalid value of offset");
        }

        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        buf.position(nReadBegin);

        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetFollowerList.nMsgID != buf.getInt()) {
                throw new XDRException("AnsGetFollowerList.Load() - Invalid message identifier");
            }
        }

        int i=0;
        Object element = null;
        int nVectorSize = 0;
        Serializer.LoadMessage(buf, header);

        // The previous contents are dropped only after the header loads; a failure while reading
        // profiles leaves the list holding those read so far.
        profileList.clear();
        nVectorSize = Serializer.LoadInt(buf);
        for(i=0;i<nVectorSize;i++) {
            // Each element is a new Profile filled in place by Serializer.LoadMessage, so the
            // count read above must match the number of encoded profiles that follow.
            element = (Object)new Profile();
            Serializer.LoadMessage(buf, (IMessage)element);
            this.profileList.addElement(element);
        }

        return (buf.position() - nReadBegin);
    }

    public void Load(InputStream in) throws XDRException, IOException {
        DataInputStream din = new DataInputStream(in);

        if (bSubMessageFlag == false) {
            // Reads the message identifier(4 bytes).
            if (AnsGetFollowerList.nMsgID != din.readInt()) {
                throw new XDRException("AnsGetFollowerList.Load() - Invalid message identifier");
            }
        }

        int i=0;
        Object element = null;
        int nVectorSize = 0;
        Serializer.LoadMessage(din, header);

        profileList.clear();
        // A zero or negative count yields an empty list.
        nVectorSize = Serializer.LoadInt(din);
        for(i=0;i<nVectorSize;i++) {
            element = (Object)new Profile();
            Serializer.LoadMessage(din, (IMessage)element);
            this.profileList.addElement(element);
        }
    }

    public void Save(OutputStream out) throws XDRException, IOException {
        DataOutputStream dout = new DataOutputStream(out);

        if (bSubMessageFlag == false) {
            // Writes the message identifier(4 bytes).
            dout.writeInt(AnsGetFollowerList.nMsgID);
        }

        int i=0;
        Object element = null;
        Serializer.SaveMessage(dout, header);

        // The count goes out before the elements are checked, so a bad element throws after part
        // of the message has reached the stream.
        Serializer.SaveInt(dout, profileList.size());
        for(i=0;i<profileList.size();i++) {
            element = (Object)this.profileList.elementAt(i);
            if (element instanceof IMessage) {
                Serializer.SaveMessage(dout, (IMessage)element);
            }
            else {
                throw new XDRException("AnsGetFollowerList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }
    }

    public byte[] Save() throws XDRException {
        // GetMaxLength walks the same list, so the list must not change between sizing and
        // writing.
        byte[] inBuf = new byte[GetMaxLength()];
        ByteBuffer buf = ByteBuffer.wrap(inBuf);

        if (bSubMessageFlag == false) {
            // Writes the message identifier(4 bytes).
            buf.putInt(AnsGetFollowerList.nMsgID);
        }

        int i=0;
        Object element = null;
        Serializer.SaveMessage(buf, header);

        Serializer.SaveInt(buf, profileList.size());
        for(i=0;i<profileList.size();i++) {
            element = (Object)this.profileList.elementAt(i);
            if (element instanceof IMessage) {
                Serializer.SaveMessage(buf, (IMessage)element);
            }
            else {
                throw new XDRException("AnsGetFollowerList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
            }
        }

        // Trims to the written length when it falls short of the allocation; otherwise the scratch
        // array is handed back as is.
        if (buf.position() != inBuf.length) {
            byte[] inBufSmaller = new byte[buf.position()];
            System.arraycopy(inBuf, 0, inBufSmaller, 0, buf.position());
            return inBufSmaller;
        } else {
            return inBuf;
        }
    }

    public void SetSubMessageFlag(boolean _bSubMessageFlag) {
        bSubMessageFlag = _bSubMessageFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    public int GetID() {
        return AnsGetFollowerList.nMsgID;
    }

    public String GetName() {
        return "AnsGetFollowerList";
    }

    public AnsHeader header = new AnsHeader();
    /**
     * Raw Vector of nested messages; Load refills it with Profile instances.
     */
    public Vector profileList = new Vector();

    private boolean bSubMessageFlag; 

    public static final int nMsgID = 14443370;
}
