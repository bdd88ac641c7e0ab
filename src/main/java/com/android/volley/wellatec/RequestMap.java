/*
 * Collects form fields in insertion order and encodes them as one in-memory multipart/form-data
 * body. put stores either a String or a File under a key, replacing any earlier value for that
 * key. getParamsList renders the same map as key=value text. getEntity walks the map in the same
 * order, writes one part per entry and then the closing delimiter.
 */
package com.android.volley.wellatec;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 上传用的表单参数, 文本和文件一起以 multipart/form-data 提交
 */
public class RequestMap {

	/**
	 * The LinkedHashMap keeps parts in the order keys were first put. Values are only String or
	 * File, and getEntity tells them apart with instanceof.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, File file) {
		params.put(key, file);
	}

	/**
	 * 参数列表, 用于日志; 文件显示为路径
	 */
	public List<?> getParamsList() {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			list.add(entry.getKey() + "=" + entry.getValue());
		}
		return list;
	}

	/**
	 * 按 multipart/form-data 编码所有参数; 文件读不到时抛出 IllegalArgumentException
	 */
	public HttpEntity getEntity() {
		// A fresh random boundary is made on each call. The same string goes into every part
		// delimiter and into the Content-Type header, so both must use this one value.
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
				if (entry.getValue() instanceof File) {
					File file = (File) entry.getValue();
					out.write((head + "; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					// The whole file is read into memory. A missing or unreadable file throws
					// IOException here.
					out.write(Files.readAllBytes(file.toPath()));
				} else {
					out.write((head + "\r\n\r\n" + entry.getValue()).getBytes("UTF-8"));
				}
				// CRLF ends each part before the next delimiter.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing "--" after the boundary marks the end of the body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalArgumentException("上传参数读取失败", e);
		}
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}
}
