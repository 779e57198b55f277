/*
 * Signals use of a file after it was closed, as a benign exception.
 */
package com.lanlario.lanlario.data;

import com.lanlario.lanlario.utils.BenignException;

public class FileClosedException extends BenignException
{
	public FileClosedException()
	{
		super("File is closed and cannot be used.");
	}
}
