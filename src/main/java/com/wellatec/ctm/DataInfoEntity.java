/*
 * Plain holder for two temperature readings and a stage code for each, filled by CTMProcess.query
 * with temperatures scaled by 1000 and t1Stage from 0 to 3.
 */
package com.wellatec.ctm;

public class DataInfoEntity{
		
		public DataInfoEntity() {
		}
		
		/**
		 * Sets all four fields at once; the no-argument constructor leaves each of them at 0.
		 */
		public DataInfoEntity(int t1, int t1Stage, int t2, int t2Stage) {
			this.t1 = t1;
			this.t1Stage = t1Stage;
			this.t2 = t2;
			this.t2Stage = t2Stage;
		}

		/**
		 * 温度1（表面温度）
		 */
		private int t1;
		/**
		 * 表面温度的测量段的状态
		 */
		private int t1Stage;
		/**
		 * 温度2（棒子内部温度）
		 */
		private int t2;
		/**
		 * 棒子内部温度测量的测量段的状态
		 */
		private int t2Stage;

		
		public int getT1() {
			return t1;
		}

		
		public int getT1Stage() {
			return t1Stage;
		}

		
		public int getT2() {
			return t2;
		}

		
		public int getT2Stage() {
			return t2Stage;
		}

		
		public void setT1(int t1) {
			this.t1 = t1;
		}

		
		public void setT1Stage(int t1Stage) {
			this.t1Stage = t1Stage;
		}

		
		public void setT2(int t2) {
			this.t2 = t2;
		}

		
		public void setT2Stage(int t2Stage) {
			this.t2Stage = t2Stage;
		}

		/**
		 * Produces text such as t1:36500, t1Stage:2, t2:0, t2Stage:0.
		 */
		@Override
		public String toString() {
			return "t1:" + t1 + ", t1Stage:" + t1Stage + ", t2:" + t2
					+ ", t2Stage:" + t2Stage;
		}
	}
