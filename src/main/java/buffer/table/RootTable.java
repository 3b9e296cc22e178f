/*
 * Reads the top-level table of a buffer, which holds an int id and a vector of offsets to
 * TableView records.
 */
package buffer.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends BaseTable {
    public static RootTable getRoot(ByteBuffer buffer){
        return initRoot(buffer,new RootTable());
    }
    public static RootTable initRoot(ByteBuffer buffer, RootTable obj){
        // Switches the buffer itself to little-endian; the int at its current position is the
        // root's offset from there, so position 0 holding 16 puts the root at 16.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return obj.wrap(buffer.getInt(buffer.position())+buffer.position(),buffer);
    }
    public RootTable wrap(int position,ByteBuffer buffer){
        initWith(position,buffer);
        return this;
    }
    public void initWith(int position, ByteBuffer buffer){
        init(position,buffer);
    }
    public TableView getItem(TableView output,int index){
        int pos=getFieldOffset(6);
        // index must stay below getSize(); each 4-byte element holds an offset that indirect
        // follows to a record, and output is rewrapped onto it.
        return pos!=0?output.wrap(indirect(vectorStart(pos)+index*4),buffer):null;
    }
    public int getSize(){
        int pos=getFieldOffset(6);
        return pos!=0?readIndirectInt(pos):0;
    }
    public int getId(){
        int pos=getFieldOffset(4);
        return pos!=0?buffer.getInt(pos+position):0;
    }
}
