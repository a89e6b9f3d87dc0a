/*
 * Tests a storage location by writing a string to a file, reading it back and deleting the file,
 * then handing the read-back text or an error message to the listener given to start. All of this
 * runs synchronously on the calling thread inside start.
 */
package com.renratro.diag.hardware.storage;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

class AndroidWriteReadHardware implements WriteReadHardware {

	private Action1<Result<String>> listener;

	@NonNull
	private final String filePath;

	@NonNull
	private final String filename;

	public AndroidWriteReadHardware(@NonNull String filePath, @NonNull String filename) {
		this.filePath = filePath;
		this.filename = filename;
	}

	private Result<Boolean> createWriteFile(@NonNull File file, @NonNull String data) {
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(data);
			writer.flush();
			return Result.success(true);
		} catch (IOException e) {
			return e.getMessage() != null ? Result.failure(e.getMessage()) : Result.failure("Could not able to write to the file");

		}
	}

	private boolean deleteFile(@NonNull File file) {
		return file.delete();
	}

	/**
	 * Lines are appended without their terminators, so written data "a\nb" reads back as "ab";
	 * callers comparing the round trip must allow for this.
	 */
	private Result<String> readFile(@NonNull File file) {
		try (FileReader reader = new FileReader(file)) {
			BufferedReader bufferReader = new BufferedReader(reader);
			StringBuilder sb = new StringBuilder();
			String line = bufferReader.readLine();
			while (line != null) {
				sb.append(line);
				line = bufferReader.readLine();
			}
			bufferReader.close();
			return Result.success(sb.toString());
		} catch (IOException e) {
			return e.getMessage() != null ? Result.failure(e.getMessage()) : Result.failure("Could not able to read the file");
		}
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public void start(@NonNull String data, @NonNull Action1<Result<String>> listener) {
		this.listener = listener;
		File file = new File(filePath, filename);
		// The read only follows a successful write, and deleteFile is attached to both outcomes so
		// the test file is removed whichever way the chain ends.
		sendResult(createWriteFile(file, data)
			.flatMap(e -> readFile(file))
			.onSuccess(e -> deleteFile(file))
			.onFailure(e -> deleteFile(file))
		);
	}

	@Override
	public void stop() {
		this.listener = null;
	}

	/**
	 * Clearing the listener after one delivery means each start reports at most once.
	 */
	private void sendResult(@NonNull Result<String> result) {
		if (this.listener != null) {
			listener.execute(result);
			listener = null;
		}
	}
}
