/*
 * Views one record in the buffer, reading scalars and an int vector through its offset-table
 * slots, with absent fields read as 0 or false. A single instance can be rewrapped for each
 * record.
 */
package buffer.table;

import java.nio.ByteBuffer;

public final class TableView extends BaseTable {
    public TableView wrap(int position,ByteBuffer buffer){
        initWith(position,buffer);
        return this;
    }
    public void initWith(int position,ByteBuffer buffer){
        init(position,buffer);
    }
    public int getIntElement(int index){
        int pos=getFieldOffset(16);
        // Elements are 4-byte ints, so index 2 sits 8 bytes past the vector start; index must stay
        // below getLength().
        return pos!=0?buffer.getInt(vectorStart(pos)+index*4):0;
    }
    public int getLength(){
        int pos=getFieldOffset(16);
        return pos!=0?readIndirectInt(pos):0;
    }
    public boolean isActive(){
        int pos = getFieldOffset(6);
        // Stored as one byte; any nonzero value counts as true.
        return pos != 0 && (this.buffer.get(pos + this.position) != 0);
    }
    public short getFlags(){
        int pos = getFieldOffset(14);
        return (pos != 0)?this.buffer.getShort(pos + this.position)  : 0;
    }
    public int getTimestamp(){
        int pos = getFieldOffset(4);
        return pos != 0 ? this.buffer.getInt(pos + this.position) : 0;
    }
    public short getWidth(){
        int pos = getFieldOffset(8);
        return (pos != 0)?this.buffer.getShort(pos + this.position)  : 0;
    }
    public short getHeight(){
        int pos = getFieldOffset(12);
        return (pos != 0)?this.buffer.getShort(pos + this.position)  : 0;
    }
}
