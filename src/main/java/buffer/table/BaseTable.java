/*
 * Reads fields of a table stored in a ByteBuffer: init finds the table's offset table through a
 * relative int at its start, getFieldOffset looks fields up there, and the helpers follow relative
 * offsets to vectors.
 */
package buffer.table;

import java.nio.ByteBuffer;

public class BaseTable {
    protected int position;
    protected ByteBuffer buffer;
    private int vtableOffset;
    private int vtableLength;

    InstanceProvider provider = InstanceProvider.getInstance();
    protected int indirect(int position) {
        return position + this.buffer.getInt(position);
    }
    // Returns the field's offset from the vtable, or 0 when the field is absent.
    protected int getFieldOffset(int vtableIndex){
        return vtableIndex<vtableLength?(int)this.buffer.getShort(vtableOffset+vtableIndex):0;
    };
    protected void init(int position, ByteBuffer buffer){
        this.buffer=buffer;
        if(this.buffer!=null){
            this.position=position;
            // Example: a table at 100 holding 12 puts its offset table at 88; if the short at 88
            // is 8, indices below 8 are accepted, and index 4 is read from byte 92.
            vtableOffset=position-this.buffer.getInt(position);
            vtableLength=this.buffer.getShort(vtableOffset);
        }else{
            // With no buffer, the zero length makes every field read as absent.
            this.position=0;
            vtableOffset=0;
            vtableLength=0;
        }
    };
    /**
     * Follows the field's relative offset to a vector and skips its 4-byte length prefix.
     */
    protected int vectorStart(int position){
        position+=this.position;
        return position+this.buffer.getInt(position)+4;
    };
    /**
     * Reads the int that a field's relative offset points to; for a vector, that is its element
     * count.
     */
    protected int readIndirectInt(int position){
        position+=this.position;
        return this.buffer.getInt(position+this.buffer.getInt(position));
    };
}
