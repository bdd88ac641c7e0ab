/*
 * Finds the neighbour before or after a given element in an array, optionally wrapping around at
 * the ends. The generic getLast and getNext do the search; the null-default overloads and the long
 * and int overloads delegate to them, the primitive ones after converting the array through
 * ArrayHelper.
 */
package com.meldarix.array;

import com.wellatec.util.ArrayHelper;

/**
 * 循环数组
 */
public class CycleArrays {

    /** 
     * 是否是空数组 
     * @param sources 原数组 
     * @return 数组是否有问题 
     */  
    public static <V> boolean isEmpty(V[] sources){  
        return sources == null || sources.length == 0;  
    }  
      
    /* 
     * V:数组中存储对象的类型 
     * sources:原数组 
     * obj:要查找的对象 
     * defValue:默认返回值 
     * cycle:是否循环 
     * return 上一个对象 
     */  
    public static <V> V getLast(V[] sources,V obj,V defValue,boolean cycle){  
        // A null or empty array short-circuits to defValue, whatever cycle is.
        if(isEmpty(sources))  
            return defValue;  
        //数组中的索引位  
        int index = -1;  
        // Linear scan that stops at the first element ArrayHelper.isEquals matches, so with
        // duplicates the first occurrence decides.
        for(int i = 0;i < sources.length;i++){  
            if(ArrayHelper.isEquals(obj, sources[i])){  
                index = i;  
                break;  
            }  
        }  
        //未找到  
        if(index == -1){  
            return defValue;  
        }  
        //如果是第一个,返回最后一个或者默认值  
        if(index == 0){  
            //由cycle来决定返回默认值还是数组中的最后一个值  
            return cycle?sources[sources.length-1]:defValue;  
        }  
          
        // Example: in {A, B, C}, B gives A; A gives C when cycle is true, otherwise defValue. In a
        // one-element array a match with cycle true returns that element itself.
        return sources[index-1];  
    }  
    /* 
     * V:数组中存储对象的类型 
     * sources:原数组 
     * obj:要查找的对象 
     * defValue:默认返回值 
     * cycle:是否循环 
     * return 下一个对象 
     */  
    public static <V> V getNext(V[] sources,V obj,V defValue,boolean cycle){  
        if(isEmpty(sources))  
            return defValue;  
        //数组中的索引位  
        int index = -1;  
        for(int i = 0;i < sources.length;i++){  
            if(ArrayHelper.isEquals(obj, sources[i])){  
                index = i;  
                break;  
            }  
        }  
        //未找到  
        if(index == -1){  
            return defValue;  
        }  
        //如果是最后一个,返回最第一个或者默认值  
        if(index == sources.length-1){  
            //由cycle来决定返回默认值还是数组中的最第一个值  
            return cycle?sources[0]:defValue;  
        }  
          
        // Example: in {A, B, C}, B gives C; C gives A when cycle is true, otherwise defValue.
        return sources[index+1];  
    }  
    /** 
     * 返回数组中obj的前一个元素 
     * @param sources 原数组 
     * @param obj     原数组中的一个元素对象，用于查找 
     * @param cycle   若是原数组中的是第一个，那么则判断是否循环 
     * @return        在数组中obj对象找到了，并且它不是数组中的第一个，那么返回原数组中它的前一个元素 
     *                若obj对象是数组中的第一个元素，则判断是否循环,若是循环，则返回原数组的最后一个元素 
     *                若不循环或未找到，则返回null; 
     */  
    public static <V> V getLast(V[] sources,V obj,boolean cycle){  
        // A null result is ambiguous here: not found, no wrap, or a null neighbour stored in the
        // array.
        return getLast(sources, obj, null, cycle);  
    }  
    /** 
     * 返回数组中obj的后一个元素 
     * @param sources 原数组 
     * @param obj     原数组中的一个元素对象，用于查找 
     * @param cycle   若是原数组中的是最后一个，那么则判断是否循环 
     * @return        在数组中obj对象找到了，并且它不是数组中的最后一个，那么返回原数组中它的下一个元素 
     *                若obj对象是数组中的最后一个元素，则判断是否循环,若是循环，则返回原数组的第一个元素 
     *                若不循环或未找到，则返回null; 
     */  
    public static <V> V getNext(V[] sources,V obj,boolean cycle){  
        return getNext(sources,obj,null,cycle);  
    }  
      
    public static long getLast(long[] sources,long current,long defValue,boolean cycle){  
        // Unlike the generic form, an empty array throws IllegalArgumentException instead of
        // returning defValue, and a null array fails with NullPointerException on the length read.
        if(sources.length == 0){  
            throw new IllegalArgumentException("The length of source array must be greater than 0.");  
        }  
        // Delegates to the generic getLast, boxing current and defValue to match the converted
        // array.
        return getLast(ArrayHelper.transformLongArray(sources), current, defValue, cycle);  
    }  
    public static long getNext(long[] sources,long current,long defValue,boolean cycle){  
        if(sources.length == 0){  
            throw new IllegalArgumentException("The length of source array must be greater than 0.");  
        }  
        return getNext(ArrayHelper.transformLongArray(sources), current, defValue, cycle);  
    }  
      
    /**
     * Same empty-array check and delegation as the long overloads, via
     * ArrayHelper.transformIntArray.
     */
    public static int getLast(int[] sources,int current,int defValue,boolean cycle){  
        if(sources.length == 0){  
            throw new IllegalArgumentException("The length of source array must be greater than 0.");  
        }  
        return getLast(ArrayHelper.transformIntArray(sources), current, defValue, cycle);  
    }  
    public static int getNext(int[] sources,int current,int defValue,boolean cycle){  
        if(sources.length == 0){  
            throw new IllegalArgumentException("The length of source array must be greater than 0.");  
        }  
        return getNext(ArrayHelper.transformIntArray(sources), current, defValue, cycle);  
    }  
}
