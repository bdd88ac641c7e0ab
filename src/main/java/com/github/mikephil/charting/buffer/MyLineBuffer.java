/*
 * Turns a range of entries into flat line-segment floats, four per segment (start x, start y, end
 * x, end y): feed calls moveTo once, then lineTo for each later entry.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class MyLineBuffer extends AbstractBuffer<ArrayList<Entry>> {

    public MyLineBuffer(int size) {
        super(size < 4 ? 4 : size);
    }

    public MyLineBuffer(MyLineBuffer copy) {
        super(copy);
    }

    /**
     * 设置起点，仅在缓冲区为空时生效
     */
    public void moveTo(float startX, float startY) {

        if (index != 0) {
            return;
        }

        buffer[index++] = startX;
        buffer[index++] = startY;
        buffer[index] = startX;
        buffer[index + 1] = startY;
    }


    /**
     * 连线到指定点：第一段直接写入终点，之后每段先复制上一段的终点作为起点
     */
    public void lineTo(float toX, float toY) {

        // Example: moveTo(0,5), lineTo(1,6), lineTo(2,7) leaves 0,5,1,6,1,6,2,7 with index 8; only
        // the first segment skips copying the start.
        if (index == 2) {
            buffer[index++] = toX;
            buffer[index++] = toY;
        } else {
            float preX = buffer[index - 2];
            float preY = buffer[index - 1];
            buffer[index++] = preX;
            buffer[index++] = preY;
            buffer[index++] = toX;
            buffer[index++] = toY;
        }
    }

    @Override
    public void feed(ArrayList<Entry> data) {

        moveTo(data.get(mFrom).getXIndex(), data.get(mFrom).getVal() * phaseY);
        // With mFrom 0, mTo 10 and phaseX 0.5 this is 5, so entries 1 to 4 are joined.
        int size = (int) Math.ceil((mTo - mFrom) * phaseX + mFrom);

        for (int j = mFrom + 1; j < size; j++) {
            Entry entry = data.get(j);
            lineTo(entry.getXIndex(), entry.getVal() * phaseY);
        }

        reset();
    }
}
