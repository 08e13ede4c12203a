package com.ajra.multiactiontextview;

/** Stand-in for multiactiontextview's click listener: told which clickable part of a text was tapped. */
public interface MultiActionTextviewClickListener {

	void onTextClick(InputObject inputObject);
}
