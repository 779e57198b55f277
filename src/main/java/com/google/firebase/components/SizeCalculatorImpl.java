/*
 * Serves two unrelated callbacks: a size check returning 1 once the first size reaches 600 scaled
 * units and -1 otherwise, and a pass-through of a registrar's components.
 */
package com.google.firebase.components;

import editor.bar.EditorBarFactories;

import java.util.List;

import ui.UiScale;

public final class SizeCalculatorImpl implements ComponentRegistrarProcessor, EditorBarFactories.SizeCalculator
{
	@Override
	public int combine(int size, int otherSize)
	{
		if (size >= UiScale.scaleToInt(600.0F))
		{
			return 1;
		}
		return -1;
	}
	
	
	@Override
	public List processRegistrar(ComponentRegistrar componentRegistrar)
	{
		return componentRegistrar.getComponents();
	}
}
