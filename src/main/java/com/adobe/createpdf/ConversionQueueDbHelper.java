/*
 * Creates the SQLite database, at version 1, with one table of documents queued for conversion.
 * Each row has an autoincrement id, source and destination paths, queued and converted times,
 * status and error as integers, an output size, an attachment flag and a file name. Indexes on
 * convertedTime, fileName and outputSize support lookups and ordering by those columns.
 */
package com.adobe.createpdf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ConversionQueueDbHelper extends SQLiteOpenHelper
{

	ConversionQueueDbHelper(Context context)
	{
		super(context, "AdobeCreatePDF.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase database)
	{
		// Text columns default to an empty string and integer columns to 0, so a row inserted with
		// only some values has no nulls in those columns.
		database.execSQL("CREATE TABLE QueuedDocsForConversion("
			+ "id integer not null primary key autoincrement, sourcePath text default \"\", "
			+ "destinationPath"
			+ " text default \"\", "
			+ "queuedTime"
			+ " integer default 0, "
			+ "convertedTime"
			+ " integer default 0, "
			+ "conversionStatus"
			+ " integer default 0, "
			+ "outputSize"
			+ " integer default 0, "
			+ "isAttachment integer default 0, errorCode integer default 0, "
			+ "fileName text default \"\"" + ");");
		database.execSQL("CREATE INDEX QueuedDocsForConversion_convertedTime on "
			+ "QueuedDocsForConversion(convertedTime);");
		database.execSQL("CREATE INDEX QueuedDocsForConversion_fileName on "
			+ "QueuedDocsForConversion(fileName);");
		database.execSQL("CREATE INDEX QueuedDocsForConversion_outputSize on "
			+ "QueuedDocsForConversion(outputSize);");

	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
	{
	}
}
