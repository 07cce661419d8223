/*
 * Two message types for a binary XDR-style protocol, each turning a fixed set of public fields
 * into bytes and back through the IMessage interface. Every type writes its fields in one fixed
 * order, and each reading method reads them back in that same order, so the read and write sides
 * must never be reordered separately. Unless the sub-message flag is set, a four-byte message
 * identifier comes first on write and is checked first on read, so sender and receiver must agree
 * on that flag. Each type offers a byte-array form and a stream form for reading and writing, with
 * GetLength sizing the array form.
 */
package com.ixrorio.hspls.api;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

class XDRProtocol {
    public static final class HSPLSXDRSessionAuthData_v1_003 implements IMessage
    {
        /**
         * Identifier returned by GetID; the same value also appears as a literal in the length,
         * load and save paths, so changing it means changing every occurrence.
         */
        public static final int nMsgID = 23152074;
        /**
         * Wire order of the four fields is sequence_, timestamp_, sessionId_, copyPreventionTag_,
         * and each Load and Save method follows it.
         */
        public int sequence_;
        public long timestamp_;
        public long sessionId_;
        public int copyPreventionTag_;
        private boolean bSubMessageFlag;

        @Override
        public int GetID()
        {
            return nMsgID;
        }

        @Override
        public int GetLength()
        {
            int nTotalLength = 0;
            // The identifier only counts toward the length when it will actually be written, which
            // keeps this in step with Save.
            if(!bSubMessageFlag)
                nTotalLength += Serializer.GetIntLength(23152074);
            nTotalLength += Serializer.GetIntLength(sequence_);// element must be primitive type.
            nTotalLength += Serializer.GetLongLength(timestamp_);// element must be primitive type.
            nTotalLength += Serializer.GetLongLength(sessionId_);// element must be primitive type.
            nTotalLength += Serializer.GetIntLength(copyPreventionTag_);// element must be primitive type.
            return nTotalLength;
        }

        @Override
        public String GetName()
        {
            return "HSPLSXDRSessionAuthData_v1_003";
        }

        @Override
        public boolean GetSubMessageFlag()
        {
            return bSubMessageFlag;
        }

        @Override
        public int Load(byte abData[], int nStartOffset)
            throws XDRException
        {
            // An offset equal to the array length is rejected too, since nothing could follow it;
            // a negative one would otherwise make position() throw IllegalArgumentException.
            if(nStartOffset >= abData.length || nStartOffset < 0)
                throw new XDRException("HSPLSXDRSessionAuthData_v1_003.Load() - Invalid value of offset");
            ByteBuffer byteBuffer = ByteBuffer.wrap(abData);
            byteBuffer.position(nStartOffset);
            // The identifier is read only when this is not a sub-message; getInt reads big-endian
            // and throws BufferUnderflowException, not XDRException, if fewer than four bytes
            // remain.
            if(!bSubMessageFlag && 23152074 != byteBuffer.getInt())
                throw new XDRException("HSPLSXDRSessionAuthData_v1_003.Load() - Invalid message identifier");
            sequence_ = Serializer.LoadInt(byteBuffer);
            timestamp_ = Serializer.LoadLong(byteBuffer);
            sessionId_ = Serializer.LoadLong(byteBuffer);
            copyPreventionTag_ = Serializer.LoadInt(byteBuffer);
            // Returns how many bytes were consumed so a caller can move on to whatever follows;
            // for example, starting at offset 10 and ending at position 40 gives 30.
            return byteBuffer.position() - nStartOffset;
        }

        @Override
        public void Load(InputStream inputstream)
            throws XDRException, IOException
        {
            // The stream is wrapped but not closed, so the caller keeps ownership of it; no count
            // is returned, and an early end of stream surfaces as an IOException such as
            // EOFException from readInt.
            DataInputStream datainputstream = new DataInputStream(inputstream);
            if(!bSubMessageFlag && 23152074 != datainputstream.readInt())
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            sequence_ = Serializer.LoadInt(datainputstream);
            timestamp_ = Serializer.LoadLong(datainputstream);
            sessionId_ = Serializer.LoadLong(datainputstream);
            copyPreventionTag_ = Serializer.LoadInt(datainputstream);
        }

        @Override
        public void Save(OutputStream outputstream)
            throws IOException
        {
            // DataOutputStream writes big-endian like the ByteBuffer in the array form, so both
            // forms produce the same bytes for the identifier.
            DataOutputStream dataoutputstream = new DataOutputStream(outputstream);
            if(!bSubMessageFlag)
                dataoutputstream.writeInt(23152074);
            Serializer.SaveInt(dataoutputstream, sequence_);
            Serializer.SaveLong(dataoutputstream, timestamp_);
            Serializer.SaveLong(dataoutputstream, sessionId_);
            Serializer.SaveInt(dataoutputstream, copyPreventionTag_);
        }

        @Override
        public byte[] Save()
        {
            // The array is sized exactly by GetLength, so the writes below must add up to that
            // length or the buffer overflows.
            byte abBuffer[] = new byte[GetLength()];
            ByteBuffer bytebuffer = ByteBuffer.wrap(abBuffer);
            if(!bSubMessageFlag)
                bytebuffer.putInt(23152074);
            Serializer.SaveInt(bytebuffer, sequence_);
            Serializer.SaveLong(bytebuffer, timestamp_);
            Serializer.SaveLong(bytebuffer, sessionId_);
            Serializer.SaveInt(bytebuffer, copyPreventionTag_);
            return abBuffer;
        }

        @Override
        public void SetSubMessageFlag(boolean bSubMessageFlag)
        {
            this.bSubMessageFlag = bSubMessageFlag;
        }

        public HSPLSXDRSessionAuthData_v1_003()
        {
            bSubMessageFlag = false;
        }
    }

    public static final class HSPLSXDREncryptedMessage_v1_003 implements IMessage
    {
        public static final int nMsgID = 29850618;
        public int type_;
        /**
         * Raw Vector expected to hold only Byte objects; GetLength and both Save methods reject
         * any other element with XDRException.
         */
        public Vector value_;
        private boolean bSubMessageFlag;

        @Override
        public int GetID()
        {
            return nMsgID;
        }

        @Override
        public int GetLength()
            throws XDRException
        {
            int nTotalLength = 0;
            if(!bSubMessageFlag)
                nTotalLength += Serializer.GetIntLength(nMsgID);
            nTotalLength += Serializer.GetIntLength(type_);// element must be primitive type.
            // Fixed four bytes for the element count that Save writes ahead of the bytes
            // themselves.
            nTotalLength += 4;
            for(int i = 0; i < value_.size(); i++)
            {
                Object obj = value_.elementAt(i);
                if(!(obj instanceof Byte))
                    throw new XDRException("HSPLSXDREncryptedMessage_v1_003.GetLength() - Invalid element type. Element type must be Byte.");
                nTotalLength += Serializer.GetByteLength(((Byte)obj).byteValue());
            }

            return nTotalLength;
        }

        @Override
        public String GetName()
        {
            return "HSPLSXDREncryptedMessage_v1_003";
        }

        @Override
        public boolean GetSubMessageFlag()
        {
            return bSubMessageFlag;
        }

        @Override
        public int Load(byte abData[], int nStartOffset)
            throws XDRException
        {
            if(nStartOffset >= abData.length || nStartOffset < 0)
                throw new XDRException("HSPLSXDREncryptedMessage_v1_003.Load() - Invalid value of offset");
            ByteBuffer byteBuffer = ByteBuffer.wrap(abData);
            byteBuffer.position(nStartOffset);
            if(!bSubMessageFlag && nMsgID != byteBuffer.getInt())
                throw new XDRException("HSPLSXDREncryptedMessage_v1_003.Load() - Invalid message identifier");
            type_ = Serializer.LoadInt(byteBuffer);
            // Cleared first so a reused instance does not keep earlier bytes; if reading fails
            // partway, value_ holds only the bytes read so far.
            value_.clear();
            // The count comes from the data itself, so a zero or negative count skips the loop and
            // leaves value_ empty.
            int nElementCount = Serializer.LoadInt(byteBuffer);
            for(int i = 0; i < nElementCount; i++)
            {
                Byte byte0 = new Byte(Serializer.LoadByte(byteBuffer));
                value_.addElement(byte0);
            }

            return byteBuffer.position() - nStartOffset;
        }

        @Override
        public void Load(InputStream inputstream)
            throws XDRException, IOException
        {
            DataInputStream datainputstream = new DataInputStream(inputstream);
            if(!bSubMessageFlag && nMsgID != datainputstream.readInt())
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            type_ = Serializer.LoadInt(datainputstream);
            value_.clear();
            int nElementCount = Serializer.LoadInt(datainputstream);
            for(int i = 0; i < nElementCount; i++)
            {
                Byte byte0 = new Byte(Serializer.LoadByte(datainputstream));
                value_.addElement(byte0);
            }
        }

        @Override
        public void Save(OutputStream outputstream)
            throws XDRException, IOException
        {
            DataOutputStream dataoutputstream = new DataOutputStream(outputstream);
            if(!bSubMessageFlag)
                dataoutputstream.writeInt(nMsgID);
            Serializer.SaveInt(dataoutputstream, type_);
            // The count goes out before the elements so Load knows how many bytes to read back.
            Serializer.SaveInt(dataoutputstream, value_.size());
            for(int i = 0; i < value_.size(); i++)
            {
                Object obj = value_.elementAt(i);
                // Elements are checked as they are written, so a non-Byte element after the first
                // leaves a partial message already in the stream.
                if(!(obj instanceof Byte))
                    throw new XDRException("HSPLSXDREncryptedMessage_v1_003.GetLength() - Invalid element type. Element type must be Byte.");
                Serializer.SaveByte(dataoutputstream, ((Byte)obj).byteValue());
            }

        }

        @Override
        public byte[] Save()
            throws XDRException
        {
            // GetLength checks every element first, so a bad element throws here before anything
            // is written into the array.
            byte abBuffer[] = new byte[GetLength()];
            ByteBuffer bytebuffer = ByteBuffer.wrap(abBuffer);
            if(!bSubMessageFlag)
                bytebuffer.putInt(nMsgID);
            Serializer.SaveInt(bytebuffer, type_);
            Serializer.SaveInt(bytebuffer, value_.size());
            for(int i = 0; i < value_.size(); i++)
            {
                Object obj = value_.elementAt(i);
                if(!(obj instanceof Byte))
                    throw new XDRException("HSPLSXDREncryptedMessage_v1_003.GetLength() - Invalid element type. Element type must be Byte.");
                Serializer.SaveByte(bytebuffer, ((Byte)obj).byteValue());
            }

            return abBuffer;
        }

        @Override
        public void SetSubMessageFlag(boolean bSubMessageFlag)
        {
            this.bSubMessageFlag = bSubMessageFlag;
        }

        public HSPLSXDREncryptedMessage_v1_003()
        {
            value_ = new Vector();
            bSubMessageFlag = false;
        }
    }
}
