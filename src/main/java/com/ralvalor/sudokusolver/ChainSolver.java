package com.ralvalor.sudokusolver;

import com.google.android.gms.internal.ads.SharedHelpers;

import util.StringBuilderHelper;

/**
 * Chain and wing techniques on the shared candidate grid, indexed candidates[col][row][digit] with
 * 0-based rows, columns and digits. Each find method removes the candidates it proves impossible
 * and records marks and a hint under stepIndex. It returns true at the first step it records.
 */
public abstract class ChainSolver extends MainActivity
{
	/**
	 * Cleared once per digit, so a cell that has started a chain for that digit is never taken as
	 * a later link. findXYChain never reads it.
	 */
	public static final boolean[][] visited = new boolean[9][9];  // Cells already used as the start of a chain...
		
	// Chain solver...
	public static int     chainLength = 0;
	/**
	 * Entry 0 is the starting cell and entries 1..chainLength are the links. Every find method
	 * overwrites these from index 0, so they only describe the most recent search.
	 */
	public static final int[]     chainRows   = new int[80];
	public static final int[]     chainCols   = new int[80];
	/**
	 * Holds the box index of each entry, which is compared with a candidate cell's box to test for
	 * a box link.
	 */
	public static final int[]     chainBoxes = new int[80];
	public static final int[]     chainDigits = new int[80];
	public static final boolean[] chainPolarity = new boolean[80];
	public static boolean polarityFlag = false;
	/**
	 * Digit of the newest entry. Only the extension steps set it, so it can be stale right after a
	 * first link.
	 */
	public static int     lastDigit = 0;
	
	/**
	 * Builds chains of bi-value cells joined by strong links. A chain that ends back on the
	 * starting digit, or on a bi-value cell holding it, with the end sharing a unit with the
	 * start, lets link digits be removed from the previous cells.
	 */
	public static boolean findContradictionChain()
	{
		int i, j, k, kk, digit;
	
		boolean  success = false, done, ok;
		int nn, rr, cc, ii, jj, eliminationCount, boxNum, startingRow, startingCol, endingRow, endingCol, startingBox, endingBox;
	
		for (nn=0;nn<9;nn++) if (!success) // nn = Digits
		{
			// clear visited flags....
			for (ii=0;ii<9;ii++) for (jj=0;jj<9;jj++) visited[ii][jj] = false;
	
			// Starting cells are scanned row by row, rows 0 to 7 only. Each start is
			// marked visited before its chain is built.
			for (rr=0;rr<8&&!success;rr++) for (cc=0;cc<9&&!success;cc++) if (candidates[cc][rr][nn]) // cc = Column, rr = Row...
			{
				visited[cc][rr] = true;
		
				// Start the chain going  (This is the first link..)
				chainLength = 0;
				// Polarity starts true, and the first link always flips it, so entry 1 is false.
				polarityFlag = true;
				chainRows[chainLength] = rr;
				chainCols[chainLength] = cc;
				chainDigits[chainLength] = nn;
				chainPolarity[chainLength] = polarityFlag;
				chainBoxes[chainLength] = GridUtils.boxIndex(cc, rr);
		
				done = false;
				while (!done&&chainLength<80&&!success)
				{
					done = true;
					if (chainLength==0)
					{
						// Look for the first strong link on the starting digit, from the starting row on.
						startingRow = chainRows[0];
						// A first link must be a bi-value cell holding nn, not visited, and in the
						// starting row or later. Setting done to false stops both loops, so at
						// most one link is added per pass.
						for (i=startingRow;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][nn]&&(!visited[j][i])&&(candidateCount[j][i]==2)) // i=row, j=col
						{
							// Make sure this hasn't been used before...
							ok = true;
							// The check starts at entry 1 because entry 0 is already excluded
							// through visited.
							kk=1;
							while (kk<=chainLength)
							{
								if ((j==chainCols[kk])&&(i==chainRows[kk])) ok = false;
								kk++;
							}
							if (ok)
							{
								// Make sure there is an unbroken link and that the box, row or column is the same...
								if ((i==chainRows[chainLength])&&(rowDigitCount[i][nn]==2)) ok = true;
								else ok = (j==chainCols[chainLength])&&(colDigitCount[j][nn]==2);
								// A box link needs the same box as the last entry and exactly two
								// places for the digit in that box. The column and row tests
								// likewise need exactly two.
								if (!ok) { boxNum = GridUtils.boxIndex(j, i); ok = (boxNum==chainBoxes[chainLength])&&(boxDigitCount[boxNum][nn]==2); }
							}
							if (ok)
							{
								// Add this to the chain as there is an unbroken link
								chainLength++;
								chainRows[chainLength] = i;
								chainCols[chainLength] = j;
								chainDigits[chainLength] = nn;
								polarityFlag = !polarityFlag;
								chainPolarity[chainLength] = polarityFlag;
								chainBoxes[chainLength] = GridUtils.boxIndex(j, i);
								done = false;
							}
						}
					} else
					{
						// Extend the chain with any other candidate of the last cell
						for (digit=0;digit<9&&done;digit++) if ((candidates[chainCols[chainLength]][chainRows[chainLength]][digit])&&(digit!=chainDigits[chainLength]))
						{
							// Try adding another link on this digit, from the starting row on...
							startingRow = chainRows[0];
							for (i=startingRow;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][digit]&&(!visited[j][i])&&(candidateCount[j][i]==2)) // i=row, j=col
							{
								// Make sure this hasn't been used before...
								ok = true;
								kk=1;
								while (kk<=chainLength)
								{
									if ((j==chainCols[kk])&&(i==chainRows[kk])) ok = false;
									kk++;
								}
								if (ok)
								{
									// Make sure there is an unbroken link and that the box, row or column is the same...
									if ((i==chainRows[chainLength])&&(rowDigitCount[i][digit]==2)) ok = true;
									else ok = (j==chainCols[chainLength])&&(colDigitCount[j][digit]==2);
									if (!ok) { boxNum = GridUtils.boxIndex(j, i); ok = (boxNum==chainBoxes[chainLength])&&(boxDigitCount[boxNum][digit]==2); }
								}
								if (ok)
								{
									// Add this to the chain as there is an unbroken link
									chainLength++;
									chainRows[chainLength] = i;
									chainCols[chainLength] = j;
									chainDigits[chainLength] = digit;
									// lastDigit is written only here, so the end test below waits
									// until chainLength reaches 2.
									lastDigit = digit;
									if (chainDigits[chainLength-1]==digit) polarityFlag = !polarityFlag; // same digit as the previous link, so the polarity flips
									chainPolarity[chainLength] = polarityFlag;
									chainBoxes[chainLength] = GridUtils.boxIndex(j, i);
									done = false;
								}
							}
						}
					}
					if (!done)
					{
						// Does the chain end...
						if (chainLength>=2)
						{
							// If polarity is true, the chain must end on nn. If polarity is false
							// and the end digit differs, the end cell must be a bi-value that also
							// holds nn. A false polarity ending on nn is rejected.
							if (polarityFlag) ok = nn==lastDigit;
							else if (nn!=lastDigit)
							{
								// The last cell must be a bi-value that also holds the starting digit
								ok = false;
								kk=0;
								// kk counts the end cell's candidates, and exactly two are
								// required.
								for (i=0;i<9;i++) if (candidates[chainCols[chainLength]][chainRows[chainLength]][i]) { if (nn==i) ok = true; kk++; }
								if (kk!=2) ok = false;
							}
							else ok = false;
							// Check shares Row, Col or Box in Start of chain
							if (ok)
							{
								startingCol = chainCols[0];
								startingRow = chainRows[0];
								startingBox = GridUtils.boxIndex(startingCol, startingRow);
								endingCol = chainCols[chainLength];
								endingRow = chainRows[chainLength];
								endingBox = GridUtils.boxIndex(endingCol, endingRow);
								// The start and end must share a row, column or box.
								ok = startingCol==endingCol||startingRow==endingRow||startingBox==endingBox;
							}
							if (ok)
							{
								eliminationCount = 0;
	
								// For each link i, the link's digit is removed from the previous
								// cell, and the link cell itself is marked with that digit and
								// kept.
								for (i=1;i<=chainLength;i++)
								{
									if (candidates[chainCols[i-1]][chainRows[i-1]][chainDigits[i]])
									{
										markCols[eliminationCount][stepIndex] = chainCols[i-1];
										markRows[eliminationCount][stepIndex] = chainRows[i-1];
										markDigits[eliminationCount][stepIndex] = chainDigits[i];
										// The first removal is tagged 0 and later removals 4. The
										// kept link-cell marks below are tagged 1.
										if (i==1) markTypes[eliminationCount][stepIndex] = 0;
										else markTypes[eliminationCount][stepIndex] = 4;
										candidates[chainCols[i-1]][chainRows[i-1]][chainDigits[i]] = false;
										eliminationCount++;
									}
									if (candidates[chainCols[i]][chainRows[i]][chainDigits[i]])
									{
										markCols[eliminationCount][stepIndex] = chainCols[i];
										markRows[eliminationCount][stepIndex] = chainRows[i];
										markDigits[eliminationCount][stepIndex] = chainDigits[i];
										markTypes[eliminationCount][stepIndex] = 1;
										eliminationCount++;
									}
								}
								// When the chain ends on another digit, nn is also removed from
								// the end cell.
								if (nn!=lastDigit)
								{
									if (candidates[chainCols[chainLength]][chainRows[chainLength]][nn])
									{
										markCols[eliminationCount][stepIndex] = chainCols[chainLength];
										markRows[eliminationCount][stepIndex] = chainRows[chainLength];
										markDigits[eliminationCount][stepIndex] = nn;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainCols[chainLength]][chainRows[chainLength]][nn] = false;
										eliminationCount++;
									}
								}
								
								// This count includes the kept type 1 marks as well as the
								// removals.
								if (eliminationCount>0)
								{
									stepTechnique[stepIndex] = 22;
									StringBuilder builder = new StringBuilder("Contradiction in Chain going from Column ");
									StringBuilderHelper.appendOffset(chainCols[0], 1, " Row ", builder);
									StringBuilderHelper.appendOffset(chainRows[0], 1, " to Column ", builder);
									StringBuilderHelper.appendOffset(chainCols[chainLength], 1, " Row ", builder);
									// Cell indices are 0-based and shown 1-based.
									hintText = builder.append(String.valueOf(chainRows[chainLength]+1)).append(".").toString();
									hintText = SharedHelpers.appendBoth(new StringBuilder(), hintText, "  We can remove anything of the same polarity as the contradiction in the chain.");
									keyCols[0][stepIndex] = chainCols[0]; keyRows[0][stepIndex] = chainRows[0];
									keyCols[1][stepIndex] = chainCols[chainLength]; keyRows[1][stepIndex] = chainRows[chainLength];
									// Number of marks written before the chain marks. The chain
									// marks start at this index.
									keyCols[2][stepIndex] = eliminationCount;
									// Mark both cells of every link, alternating between the two colours
									k = 1;
									ok = true;
									while (k<=chainLength)
									{
										markCols[eliminationCount][stepIndex] = chainCols[k-1]; markRows[eliminationCount][stepIndex] = chainRows[k-1]; markDigits[eliminationCount][stepIndex] = chainDigits[k];
										if (ok) markTypes[eliminationCount][stepIndex] = 1; else markTypes[eliminationCount][stepIndex] = 2;
										markCols[eliminationCount+1][stepIndex] = chainCols[k]; markRows[eliminationCount+1][stepIndex] = chainRows[k]; markDigits[eliminationCount+1][stepIndex] = chainDigits[k];
										if (ok) markTypes[eliminationCount+1][stepIndex] = 1; else markTypes[eliminationCount+1][stepIndex] = 2;
										eliminationCount = eliminationCount+2;
										ok = !ok;
										k++;
									}
							
									stepChainLength[stepIndex] = chainLength;
									stepMarkCount[stepIndex] = eliminationCount;
									stepDisplayMode[stepIndex] = 27;
									contradictionChainFound = true;
									contradictionChainTotal++;
									success = true;
								}
							}
						}
					}
				}
			}
		}
		
		return(success);
	}

	/**
	 * Single-digit chain. Strong links alternate with links that may be weak, and cells that see
	 * both ends lose the digit.
	 */
	public static boolean findXChain()
	{
		int i, j, k, kk;
	
		boolean success = false, done, ok;
		int nn, rr, cc, ii, jj, eliminationCount, box, startingRow, startingBox, endingBox, boxRowStart, boxColStart;
		
		for (nn=0;nn<9;nn++) if (!success) // nn = Digits
		{
			// clear visited flags....
			for (ii=0;ii<9;ii++) for (jj=0;jj<9;jj++) visited[ii][jj] = false;
			
			for (rr=0;rr<8&&!success;rr++) for (cc=0;cc<9&&!success;cc++) if (candidates[cc][rr][nn]) // cc = Column, rr = Row...
			{
				visited[cc][rr] = true;
			
				// Start the chain going  (This is the first link..)
				chainLength = 0;
				chainRows[chainLength] = rr;
				chainCols[chainLength] = cc;
				chainBoxes[chainLength] = GridUtils.boxIndex(cc, rr);
			
				done = false;
				while (!done&&chainLength<80&&!success)
				{
					// Extend the chain
					done = true;
					// Try adding another strong link, from the starting row on...
					startingRow = chainRows[0];
					// The strong-link step scans from the starting row on and adds at most one
					// cell per pass.
					for (i=startingRow;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][nn]&&(!visited[j][i])) // i=row, j=col
					{
						// Make sure this hasn't been used before...
						ok = true;
						kk=1;
						while (kk<=chainLength)
						{
							if ((j==chainCols[kk])&&(i==chainRows[kk])) ok = false;
							kk++;
						}
						if (ok)
						{
							// Make sure there is an unbroken link and that the box, row or column is the same...
							if ((i==chainRows[chainLength])&&(rowDigitCount[i][nn]==2)) ok = true;
							else ok = (j==chainCols[chainLength])&&(colDigitCount[j][nn]==2);
							if (!ok) { box = GridUtils.boxIndex(j, i); ok = (box==chainBoxes[chainLength])&&(boxDigitCount[box][nn]==2); }
						}
						if (ok)
						{
							// Add this to the chain as there is an unbroken link
							chainLength++;
							chainRows[chainLength] = i;
							chainCols[chainLength] = j;
							chainBoxes[chainLength] = GridUtils.boxIndex(j, i);
							done = false;
						}
					}
					
					// The end test and the weak step run only after a strong link was added. A
					// pass that finds none leaves done true and ends this start. End tests
					// therefore fall at odd lengths 3, 5 and so on.
					if (!done)
					{
						// Does the chain end...
						if (chainLength>=3)
						{
							// Cells that see both ends of the chain can lose the digit...
							ok = chainRows[0]==chainRows[chainLength];
							eliminationCount = 0;
							// If both ends share a row, every other cell of that row sees
							// both ends. Otherwise only the cell in the start's row and the
							// end's column is tried. Requiring different columns keeps that cell off
							// both ends.
							if (ok)
							{
								// Can eliminate
								for (k=0;k<9;k++) if ((k!=chainCols[0])&&(k!=chainCols[chainLength])&&(candidates[k][chainRows[0]][nn]))
								{
									markCols[eliminationCount][stepIndex] = k; markRows[eliminationCount][stepIndex] = chainRows[0]; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[k][chainRows[0]][nn] = false;
									eliminationCount++;
								}
							} else
							{
								// See if we can eliminate at the crossing of the two ends...
								if ((chainCols[0]!=chainCols[chainLength])&&(candidates[chainCols[chainLength]][chainRows[0]][nn]))
								{
									markCols[eliminationCount][stepIndex] = chainCols[chainLength]; markRows[eliminationCount][stepIndex] = chainRows[0]; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[chainCols[chainLength]][chainRows[0]][nn] = false;
									eliminationCount++;
								}
							}
							// The same test applies to columns. The crossing cell here is in the
							// start's column and the end's row.
							ok = chainCols[0]==chainCols[chainLength];
							if (ok)
							{
								// Can eliminate
								for (k=0;k<9;k++) if ((k!=chainRows[0])&&(k!=chainRows[chainLength])&&(candidates[chainCols[0]][k][nn]))
								{
									markCols[eliminationCount][stepIndex] = chainCols[0]; markRows[eliminationCount][stepIndex] = k; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[chainCols[0]][k][nn] = false;
									eliminationCount++;
								}
							} else
							{
								// See if we can eliminate at the crossing of the two ends...
								if ((chainRows[0]!=chainRows[chainLength])&&(candidates[chainCols[0]][chainRows[chainLength]][nn]))
								{
									markCols[eliminationCount][stepIndex] = chainCols[0]; markRows[eliminationCount][stepIndex] = chainRows[chainLength]; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[chainCols[0]][chainRows[chainLength]][nn] = false;
									eliminationCount++;
								}
							}
							// Can also eliminate in a box if both ends are in the box
							// First find the boxes...
							startingBox = GridUtils.boxIndex(chainCols[0], chainRows[0]);
							endingBox = GridUtils.boxIndex(chainCols[chainLength], chainRows[chainLength]);
							// Find the 3x3 top corners of where the starting cell is...
							boxRowStart = 0; boxColStart = 0;
							// Box corner from the coordinate: row 4 gives 3, and row 7 gives
							// 3+3=6. Columns follow the same rule.
							if (chainRows[0]>=3) boxRowStart = 3;
							if (chainRows[0]>=6) boxRowStart = boxRowStart+3;
							if (chainCols[0]>=3) boxColStart = 3;
							if (chainCols[0]>=6) boxColStart = boxColStart+3;
							// Check all 9 cells in this box to see if they also see the ending cell...
							for (i=boxColStart;i<(boxColStart+3);i++) for (j=boxRowStart;j<(boxRowStart+3);j++) if (candidates[i][j][nn])
							{
								// Every cell of the start's box sees the start, so it only needs
								// to share the end's row or column, or the boxes must be the same.
								if ((i==chainCols[chainLength])||(j==chainRows[chainLength])||(startingBox==endingBox))
								{
									// And is not the starting or ending element and is not solved.
									if (!((i==chainCols[0])&&(j==chainRows[0]))&&!((i==chainCols[chainLength])&&(j==chainRows[chainLength]))&&(cellValues[i][j]<0))
									{
										markCols[eliminationCount][stepIndex] = i; markRows[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = nn;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[i][j][nn] = false;
										eliminationCount++;
									}
								}
							}
							// Check all 9 cells in the ending cell's box to see if they also see the starting cell...
							// Find the 3x3 top corners of where the ending cell is...
							boxRowStart = 0; boxColStart = 0;
							if (chainRows[chainLength]>=3) boxRowStart = 3;
							if (chainRows[chainLength]>=6) boxRowStart = boxRowStart+3;
							if (chainCols[chainLength]>=3) boxColStart = 3;
							if (chainCols[chainLength]>=6) boxColStart = boxColStart+3;
							// Mirror of the pass above, over the end's box with the start as the
							// cell to see.
							for (i=boxColStart;i<(boxColStart+3);i++) for (j=boxRowStart;j<(boxRowStart+3);j++) if (candidates[i][j][nn])
							{
								if ((i==chainCols[0])||(j==chainRows[0])||(startingBox==endingBox))
								{
									// And is not the starting or ending element and is not solved.
									if ((!((i==chainCols[0])&&(j==chainRows[0])))&&(!((i==chainCols[chainLength])&&(j==chainRows[chainLength])))&&(cellValues[i][j]<0))
									{
										markCols[eliminationCount][stepIndex] = i; markRows[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = nn;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[i][j][nn] = false;
										eliminationCount++;
									}
								}
							}
							
							if (eliminationCount>0)
							{
								stepTechnique[stepIndex] = 19;
								StringBuilder builder = new StringBuilder("X-Chain going from Column ");
								StringBuilderHelper.appendOffset(chainCols[0], 1, " Row ", builder);
								StringBuilderHelper.appendOffset(chainRows[0], 1, " to Column ", builder);
								StringBuilderHelper.appendOffset(chainCols[chainLength], 1, " Row ", builder);
								hintText = builder.append(String.valueOf(chainRows[chainLength]+1)).append(".").toString();
								hintText = hintText+"  We can remove any other "+String.valueOf(nn+1)+"'s  from cells that see both ends of the chain.";
					  			keyCols[0][stepIndex] = chainCols[0]; keyRows[0][stepIndex] = chainRows[0];
					  			keyCols[1][stepIndex] = chainCols[chainLength]; keyRows[1][stepIndex] = chainRows[chainLength];
					  			// Number of removal marks. The chain cell marks follow from this
					  			// index.
					  			keyCols[2][stepIndex] = eliminationCount;
								ok = true;
								// One mark per entry, with types alternating 1 and 2. For example,
								// chainLength 3 gives 1,2,1,2.
								for (kk=0;kk<=chainLength;kk++)
								{
									markCols[eliminationCount][stepIndex] = chainCols[kk]; markRows[eliminationCount][stepIndex] = chainRows[kk]; markDigits[eliminationCount][stepIndex] = nn;
									if (ok) markTypes[eliminationCount][stepIndex] = 1; else markTypes[eliminationCount][stepIndex] = 2;
									eliminationCount++;
									ok = !ok;
								}
								
					  			stepChainLength[stepIndex] = chainLength;
					  			stepMarkCount[stepIndex] = eliminationCount;
					  			stepDisplayMode[stepIndex] = 24;
					  			xChainFound = true;
					  			xChainTotal++;
					  			success = true;
							}
						}
						
						if (!success)
						{
							// Consider links from any row, accepting weak links too...
							done = true;
							// The weak step scans from row 0 and accepts a count of 2 or more.
							// Any unvisited cell sharing a unit with the last one on nn qualifies.
							for (i=0;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][nn]&&(!visited[j][i])) // i=row, j=col
							{
								// Make sure this hasn't been used before...
								ok = true;
								kk=1;
								while (kk<=chainLength)
								{
									if ((j==chainCols[kk])&&(i==chainRows[kk])) ok = false;
									kk++;
								}
								if (ok)
								{
									// Make sure there is an unbroken link and that the box, row or column is the same...
									if ((i==chainRows[chainLength])&&(rowDigitCount[i][nn]>=2)) ok = true;
									else ok = (j==chainCols[chainLength])&&(colDigitCount[j][nn]>=2);
									if (!ok) {
										box = GridUtils.boxIndex(j, i);
										ok = (box==chainBoxes[chainLength])&&(boxDigitCount[box][nn]>=2);
									}
								}
								if (ok)
								{
									// Add this to the chain as there is an unbroken link
									chainLength++;
									chainRows[chainLength] = i;
									chainCols[chainLength] = j;
									chainBoxes[chainLength] = GridUtils.boxIndex(j, i);
									done = false;
								}
							}
						}
					}
				}
			}
		}

		return(success);
	}

	/**
	 * Chain of bi-value cells. Each cell contributes both its digits, and neighbouring cells share
	 * a digit in a common unit. A chain starting and ending on nn lets cells that see both ends
	 * lose nn.
	 */
	public static boolean findXYChain()
	{
		int i, j, k, kk;
	
		boolean success = false, done, ok;
		int nn, rr, cc, eliminationCount, box, startingBox, endingBox, boxRowStart, boxColStart, digit;
		
		for (nn=0;nn<9&&!success;nn++) // nn = Digits
		{
			// Starts must be bi-value cells in rows 0 to 7. visited is neither set nor cleared
			// in this method.
			for (rr=0;rr<8&&!success;rr++) for (cc=0;cc<9&&!success;cc++) if ((candidates[cc][rr][nn])&&(candidateCount[cc][rr]==2))
			{
				// Start the chain going  (This is the first link..)
				chainLength = 0;
				chainRows[chainLength] = rr;
				chainCols[chainLength] = cc;
				chainDigits[chainLength] = nn;
				chainBoxes[chainLength] = GridUtils.boxIndex(cc, rr);
			
				done = false;
				while (!done&&chainLength<80&&!success)
				{
					// Extend the chain
					done = true;
					// Try adding the other candidate of the same cell...
					digit = chainDigits[chainLength];
					// Every chain cell is bi-value, so this finds exactly its one other digit.
					for (i=0;i<9&&done;i++) if ((i!=digit)&&(candidates[chainCols[chainLength]][chainRows[chainLength]][i]))
					{
						chainLength++;
						chainRows[chainLength] = chainRows[chainLength-1];
						chainCols[chainLength] = chainCols[chainLength-1];
						chainDigits[chainLength] = i;
						lastDigit = i;
						chainBoxes[chainLength] = GridUtils.boxIndex(chainCols[chainLength], chainRows[chainLength]);
						done = false;
					}
					// The end is tested right after the in-cell step, at lengths 1, 3, 5 and so
					// on. Length 3 or more means at least two cells.
					if (!done)
					{
						// Does the chain end...
						if (chainLength>=3)
						{
							// The chain must end on the digit it started with
							if (nn==lastDigit)
							{
								// At this point both end cells hold nn, the start as its first
								// digit and the end as its second.
								ok = chainRows[0]==chainRows[chainLength];
								eliminationCount = 0;
								if (ok)
								{
									// Can eliminate
									for (k=0;k<9;k++) if ((k!=chainCols[0])&&(k!=chainCols[chainLength])&&(candidates[k][chainRows[0]][lastDigit]))
									{
										markCols[eliminationCount][stepIndex] = k; markRows[eliminationCount][stepIndex] = chainRows[0]; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[k][chainRows[0]][lastDigit] = false;
										eliminationCount++;
									}
								} else
								{
									// See if we can eliminate at the crossing of the two ends...
									if ((chainCols[0]!=chainCols[chainLength])&&(candidates[chainCols[chainLength]][chainRows[0]][lastDigit]))
									{
										markCols[eliminationCount][stepIndex] = chainCols[chainLength]; markRows[eliminationCount][stepIndex] = chainRows[0]; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainCols[chainLength]][chainRows[0]][lastDigit] = false;
										eliminationCount++;
									}
								}
								ok = chainCols[0]==chainCols[chainLength];
								if (ok)
								{
									// Can eliminate
									for (k=0;k<9;k++) if ((k!=chainRows[0])&&(k!=chainRows[chainLength])&&(candidates[chainCols[0]][k][lastDigit]))
									{
										markCols[eliminationCount][stepIndex] = chainCols[0]; markRows[eliminationCount][stepIndex] = k; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainCols[0]][k][lastDigit] = false;
										eliminationCount++;
									}
								} else
								{
									// See if we can eliminate at the crossing of the two ends...
									if ((chainRows[0]!=chainRows[chainLength])&&(candidates[chainCols[0]][chainRows[chainLength]][lastDigit]))
									{
										markCols[eliminationCount][stepIndex] = chainCols[0]; markRows[eliminationCount][stepIndex] = chainRows[chainLength]; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainCols[0]][chainRows[chainLength]][lastDigit] = false;
										eliminationCount++;
									}
								}
								// Can also eliminate in a box if both ends are in the box
								// First find the boxes...
								startingBox = GridUtils.boxIndex(chainCols[0], chainRows[0]);
								endingBox = GridUtils.boxIndex(chainCols[chainLength], chainRows[chainLength]);
								// Find the 3x3 top corners of where the starting cell is...
								boxRowStart = 0; boxColStart = 0;
								if (chainRows[0]>=3) boxRowStart = 3;
								if (chainRows[0]>=6) boxRowStart = boxRowStart+3;
								if (chainCols[0]>=3) boxColStart = 3;
								if (chainCols[0]>=6) boxColStart = boxColStart+3;
								// Check all 9 cells in this box to see if they also see the ending cell...
								for (i=boxColStart;i<(boxColStart+3);i++) for (j=boxRowStart;j<(boxRowStart+3);j++) if ((candidates[i][j][lastDigit]))
								{
									if ((i==chainCols[chainLength])||(j==chainRows[chainLength])||(startingBox==endingBox))
									{
										// And is not the starting or ending element and is not solved.
										if (!((i==chainCols[0])&&(j==chainRows[0]))&&!((i==chainCols[chainLength])&&(j==chainRows[chainLength]))&&(cellValues[i][j]<0))
										{
											markCols[eliminationCount][stepIndex] = i; markRows[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = lastDigit;
											markTypes[eliminationCount][stepIndex] = 0;
											candidates[i][j][lastDigit] = false;
											eliminationCount++;
										}
									}
								}
								// Check all 9 cells in the ending cell's box to see if they also see the starting cell...
								// Find the 3x3 top corners of where the ending cell is...
								boxRowStart = 0; boxColStart = 0;
								if (chainRows[chainLength]>=3) boxRowStart = 3;
								if (chainRows[chainLength]>=6) boxRowStart = boxRowStart+3;
								if (chainCols[chainLength]>=3) boxColStart = 3;
								if (chainCols[chainLength]>=6) boxColStart = boxColStart+3;
								for (i=boxColStart;i<(boxColStart+3);i++) for (j=boxRowStart;j<(boxRowStart+3);j++) if (candidates[i][j][lastDigit])
								{
									if ((i==chainCols[0])||(j==chainRows[0])||(startingBox==endingBox))
									{
										// And is not the starting or ending element and is not solved.
										if ((!((i==chainCols[0])&&(j==chainRows[0])))&&(!((i==chainCols[chainLength])&&(j==chainRows[chainLength])))&&(cellValues[i][j]<0))
										{
											markCols[eliminationCount][stepIndex] = i; markRows[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = lastDigit;
											markTypes[eliminationCount][stepIndex] = 0;
											candidates[i][j][lastDigit] = false;
											eliminationCount++;
										}
									}
								}
								
								if (eliminationCount>0)
								{
									stepTechnique[stepIndex] = 20;
									StringBuilder builder = new StringBuilder("XY-Chain going from Column ");
									StringBuilderHelper.appendOffset(chainCols[0], 1, " Row ", builder);
									StringBuilderHelper.appendOffset(chainRows[0], 1, " to Column ", builder);
									StringBuilderHelper.appendOffset(chainCols[chainLength], 1, " Row ", builder);
									hintText = builder.append(String.valueOf(chainRows[chainLength]+1)).append(".").toString();
									hintText = hintText+"  We can remove any other "+String.valueOf(lastDigit+1)+"'s  from cells that see both ends of the chain.";
						  			keyCols[0][stepIndex] = chainCols[0]; keyRows[0][stepIndex] = chainRows[0];
						  			keyCols[1][stepIndex] = chainCols[chainLength]; keyRows[1][stepIndex] = chainRows[chainLength];
						  			keyCols[2][stepIndex] = eliminationCount;
									ok = true;
									for (kk=0;kk<=chainLength;kk++)
									{
										markCols[eliminationCount][stepIndex] = chainCols[kk]; markRows[eliminationCount][stepIndex] = chainRows[kk]; markDigits[eliminationCount][stepIndex] = chainDigits[kk];
										if (ok) markTypes[eliminationCount][stepIndex] = 1; else markTypes[eliminationCount][stepIndex] = 2;
										// The two ends are tagged 3, overriding the alternating
										// colour.
										if (kk==0||kk==chainLength) markTypes[eliminationCount][stepIndex] = 3;
										eliminationCount++;
										// The colour flips only after even entries, so the two
										// entries of each cell-to-cell link share a colour. For
										// example, chainLength 5 gives 3,2,2,1,1,3.
										if (kk%2==0) ok = !ok;
									}
									
						  			stepChainLength[stepIndex] = chainLength;
						  			stepMarkCount[stepIndex] = eliminationCount;
						  			stepDisplayMode[stepIndex] = 25;
						  			xyChainFound = true;
						  			xyChainTotal++;
						  			success = true;
								}
	
							}
						}
						
						if (!success)
						{
							// Link to another bi-value cell holding the last digit...
							done = true;
							digit = lastDigit;
							// The next cell must be bi-value and hold lastDigit, and may be in any
							// row.
							for (i=0;i<9&&done;i++) for (j=0;j<9&&done;j++) if ((candidates[j][i][lastDigit])&&(candidateCount[j][i]==2)) // i=row, j=col
							{
								// Make sure this hasn't been used before...
								ok = true;
								// The check starts at entry 0 because the start cell isn't
								// excluded through visited here.
								kk=0;
								while (kk<=chainLength)
								{
									if ((j==chainCols[kk])&&(i==chainRows[kk])) ok = false;
									kk++;
								}
								// The count test uses 2 or more, since the last cell and this one
								// are both counted. Sharing a unit on the digit is enough.
								if (ok)
								{
									// Make sure there is an unbroken link and that the box, row or column is the same...
									if ((i==chainRows[chainLength])&&(rowDigitCount[i][digit]>=2)) ok = true;
									else ok = (j==chainCols[chainLength])&&(colDigitCount[j][digit]>=2);
									if (!ok) { box = GridUtils.boxIndex(j, i); ok = (box==chainBoxes[chainLength])&&(boxDigitCount[box][digit]>=2); }
								}
								if (ok)
								{
									// Add this to the chain as there is an unbroken link
									chainLength++;
									chainRows[chainLength] = i;
									chainCols[chainLength] = j;
									chainDigits[chainLength] = digit;
									chainBoxes[chainLength] = GridUtils.boxIndex(j, i);
									done = false;
								}
							}
						}
					}
				}
			}
		}

		return(success);
	}
	
	/**
	 * Looks for an unsolved three-candidate pivot, then a bi-value wing in its column, row or box
	 * whose two digits are both pivot digits. The second wing is left to xyzWingSolutionAvailable.
	 */
	public static boolean findXyzWing()
	{
		int i, j, k, cellRow, cellCol, pivotDigit1, found, pivotDigit2, foundSecond, pivotDigit3, wingDigit1 = 0, wingDigit2 = 0, boxRowStart, boxColStart;
	
		boolean  success = false;
	
		// Find an unsolved pivot cell with three candidates
	
		for (cellRow=0;cellRow<9&&!success;cellRow++) // Row...
		{
			for (cellCol=0;cellCol<9&&!success;cellCol++) // Column...
			{
				if ((cellValues[cellCol][cellRow]<0)&&(candidateCount[cellCol][cellRow]==3))
				{
					// We have a triple, now we need to find two wings...
	
					// What are the digits in this cell?
	 				found = 0;
					foundSecond = 0;
					pivotDigit1 = 0; pivotDigit2 = 0; pivotDigit3 = 0;
					// Candidates are taken in ascending order, so pivotDigit1 < pivotDigit2 <
					// pivotDigit3.
					for (i=0;i<9;i++) if (candidates[cellCol][cellRow][i])
					{
						if (found==0)
						{
							pivotDigit1 = i;
							found = 1;
						} else if (foundSecond==0)
						{
							pivotDigit2 = i;
							foundSecond = 1;
						} else pivotDigit3 = i;
					}
	
					// Now look for wings in the same row.
					for (i=0;i<9&&!success;i++) if (i!=cellCol) // i = Column
					{
						// wingDigit1 and wingDigit2 keep stale values between cells, but they are
						// used only when both were set, which is when the count is 2.
						if ((cellValues[i][cellRow]<0)&&(candidateCount[i][cellRow]==2))
						{
							// What are the digits in this wing?
							found = 0;
							for (j=0;j<9;j++) if (candidates[i][cellRow][j])
							{
								if ((j==pivotDigit1)||(j==pivotDigit2)||(j==pivotDigit3))
								{
									found++;
									if (found==1) wingDigit1 = j;
									else wingDigit2 = j;
								}
							}
	
							if (found==2) success = xyzWingSolutionAvailable(cellCol,cellRow,pivotDigit1,pivotDigit2,pivotDigit3, i,cellRow,wingDigit1,wingDigit2);
						}
					}
	
					if (!success) // Now look for wings in the same column.
					{
						for (i=0;i<9&&!success;i++) if (i!=cellRow)
						{
							if ((cellValues[cellCol][i]<0)&&(candidateCount[cellCol][i]==2))
							{
								// What are the digits in this wing?
								found = 0;
								for (j=0;j<9;j++) if (candidates[cellCol][i][j])
								{
									if ((j==pivotDigit1)||(j==pivotDigit2)||(j==pivotDigit3))
									{
										found++;
										if (found==1) wingDigit1 = j;
										else wingDigit2 = j;
									}
								}
	
								if (found==2) success = xyzWingSolutionAvailable(cellCol,cellRow,pivotDigit1,pivotDigit2,pivotDigit3, cellCol,i,wingDigit1,wingDigit2);
							}
						}
					}
	
					if (!success) // Now look for wings in the same box.
					{
						// Find the 3x3 box that cellCol, cellRow is in....
						k = GridUtils.boxIndex(cellCol, cellRow);
						// Box k is taken as rows from 3 for k>=3 and 6 for k>=6, and columns from
						// (k%3)*3. For example, box 5 gives row 3 and column 6.
						boxRowStart = 0;
						if (k>=3) boxRowStart = 3;
						if (k>=6) boxRowStart = boxRowStart+3;
						k = k%3;
						boxColStart = k*3;
	
						for (i=boxColStart;i<(boxColStart+3)&&!success;i++) for (j=boxRowStart;j<(boxRowStart+3)&&!success;j++)
						{
							if ((i!=cellCol)||(j!=cellRow))
							{
								if ((cellValues[i][j]<0)&&(candidateCount[i][j]==2))
								{
									// What are the digits in this wing?
									found = 0;
									// k is reused as the digit index here. The box corners are
									// already fixed.
									for (k=0;k<9;k++) if (candidates[i][j][k])
									{
										if ((k==pivotDigit1)||(k==pivotDigit2)||(k==pivotDigit3))
										{
											found++;
											if (found==1) wingDigit1 = k;
											else wingDigit2 = k;
										}
									}
	
									if (found==2) {
										success = xyzWingSolutionAvailable(cellCol,cellRow,pivotDigit1,pivotDigit2,pivotDigit3, i,j,wingDigit1,wingDigit2);
									}
								}
							}
						}
					}
				}
			}
		}

		return(success);
	}


	/**
	 * Looks for the second wing of an XYZ-Wing whose pivot is at {@code (pivotCol, pivotRow)}
	 * and whose first wing is at {@code (wingCol1, wingRow1)}, removes the shared digit from
	 * cells that see the pivot and both wings, and records the hint.
	 *
	 * @param pivotCol the pivot cell column.
	 * @param pivotRow the pivot cell row.
	 * @param pivotDigit1 the first pivot candidate.
	 * @param pivotDigit2 the second pivot candidate.
	 * @param pivotDigit3 the third pivot candidate.
	 * @param wingCol1 the column of the first wing.
	 * @param wingRow1 the row of the first wing.
	 * @param wingDigit1 the first candidate of the first wing.
	 * @param wingDigit2 the second candidate of the first wing.
	 * @return {@code true} when at least one elimination was recorded.
	 */
	public static boolean xyzWingSolutionAvailable(int pivotCol, int pivotRow, int pivotDigit1, int pivotDigit2, int pivotDigit3, int wingCol1, int wingRow1, int wingDigit1, int wingDigit2)
	{
		boolean success = false, ok;
		int eliminationCount = 0, sharedDigit = 0, wingCol2 = 0, wingRow2 = 0;
	
		int i, j, k, m, count, col, row, digit;
	
		// The row search is skipped when the first wing already sits in the pivot's row.
		if (pivotRow!=wingRow1)
		{
			// Look for the second wing in the pivot's row
			for (k=0;k<9&&!success;k++) if (k!=pivotCol) // k = Col
			{
				if ((cellValues[k][pivotRow]<0)&&(candidateCount[k][pivotRow]==2))
				{
					if ((k!=wingCol1)||(pivotRow!=wingRow1))
					{
						ok = false;
						count = 0;
						for (j=0; j<9; j++)
						{
							if (candidates[k][pivotRow][j])
							{
								if ( (j==pivotDigit1) || (j==pivotDigit2) || (j==pivotDigit3) )
								{
									count++;
									// The first wing holds two of the three pivot digits, so
									// exactly one candidate here can be missing from it. The other
									// becomes sharedDigit.
									if ( (j!=wingDigit1) && (j!=wingDigit2) ) ok = true;
									else sharedDigit = j;
								}
							}
						}
						// Needs the pivot digit missing from the first wing plus one shared with it
						if ( ok && (count==2) )
						{
							// Eliminations are written from mark 0. A zero result removes nothing,
							// and the search moves on.
							eliminationCount = collectEliminations(pivotCol, pivotRow, wingCol1, wingRow1, k, pivotRow, sharedDigit);
							if (eliminationCount>0)
							{
								wingRow2 = pivotRow; wingCol2 = k; success = true;
							}
						}
					}
				}
			}
		}
	
		// The column search is skipped when the first wing already sits in the pivot's column.
		if ((!success)&&(pivotCol!=wingCol1))
		{
			// Look for the second wing in the pivot's column
			for (k=0;k<9&&!success;k++) if (k!=pivotRow) // k = Row
			{
				if (((cellValues[pivotCol][k]<0)&&(candidateCount[pivotCol][k]==2))&&((pivotCol!=wingCol1)||(k!=wingRow1)))
				{
					ok = false;
					count = 0;
					for (i=0; i<9; i++)
					{
						if (candidates[pivotCol][k][i])
						{
							if ( (i==pivotDigit1) || (i==pivotDigit2) || (i==pivotDigit3) )
							{
								count++;
								if ( (i!=wingDigit1) && (i!=wingDigit2) ) ok = true;
								else sharedDigit = i;
							}
						}
					}
					if ( ok && (count==2) )
					{
						eliminationCount = collectEliminations(pivotCol, pivotRow, wingCol1, wingRow1, pivotCol, k, sharedDigit);
						if (eliminationCount>0) { wingCol2 = pivotCol; wingRow2 = k; success = true; }
					}
				}
			}
		}
	
		// If so, we have something we can do and just need to give some hints...
		if (success)
		{
			// Unlike the chain methods, keyCols[2] and keyRows[2] hold the second wing's cell
			// here, not a mark count.
			stepTechnique[stepIndex] = 21;
			StringBuilder builder = new StringBuilder("XYZ-Wing found with pivot at Column ");
			hintText = builder.append(String.valueOf(StringBuilderHelper.appendOffsetAndAdd(pivotCol, 1, builder, " Row ", pivotRow, 1))).append(".  We can remove any other ").append(String.valueOf(sharedDigit+1)).append("'s  from cells that see both of the wings and the pivot.").toString();
			keyCols[0][stepIndex] = pivotCol; keyRows[0][stepIndex] = pivotRow;
			keyCols[1][stepIndex] = wingCol1; keyRows[1][stepIndex] = wingRow1;
			keyCols[2][stepIndex] = wingCol2; keyRows[2][stepIndex] = wingRow2;
			// Cell marks are appended after the eliminations, in the order pivot, second wing,
			// first wing.
			for (k=0; k<3; k++)
			{
				// row/col of the pivot, then of each wing
				if (k==0) { col = pivotCol; row = pivotRow; }
				else if (k==1) { row = wingRow2; col = wingCol2; }
				else if (k==2) { col = wingCol1; row = wingRow1; }
				else { col = 0; row = 0; }
				for (m=0; m<3; m++)
				{
					digit = m==0 ? pivotDigit1 : 0; if (m==1) digit = pivotDigit2; if (m==2) digit = pivotDigit3;
					if (candidates[col][row][digit])
					{
						markCols[eliminationCount][stepIndex] = col; markRows[eliminationCount][stepIndex] = row; markDigits[eliminationCount][stepIndex] = digit;
						// Only the pivot's three digits are marked, with the shared digit tagged 1
						// and the others 2.
						if (digit==sharedDigit) markTypes[eliminationCount][stepIndex] = 1; else markTypes[eliminationCount][stepIndex] = 2;
						eliminationCount++;
					}
				}
			}
			stepMarkCount[stepIndex] = eliminationCount;
			stepDisplayMode[stepIndex] = 26;
			xyzWingFound = true;
			xyzWingTotal++;
		}
		
		return(success);
	}

	/**
	 * The pivot is passed first. Only cells of the pivot's box can see the pivot, both wings
	 * and all three, and the caller's search always puts the pivot and one wing in the same row or
	 * column. Returns the number of removals, which is also the next free mark index.
	 */
	public static int collectEliminations(int pivotCol, int pivotRow, int wingCol1, int wingRow1, int wingCol2, int wingRow2, int wingDigit)
	{
		// Removes wingDigit from the cells of the pivot's box (pivotCol, pivotRow) that also see both wings.
		int i, j, pivotBox, wingBox1, wingBox2, boxRowStart, boxColStart;
	
		int eliminationCount = 0;
	
		// Which box is each cell in?
		pivotBox = GridUtils.boxIndex(pivotCol, pivotRow);
		wingBox1 = GridUtils.boxIndex(wingCol1, wingRow1);
		wingBox2 = GridUtils.boxIndex(wingCol2, wingRow2);
	
		// Find the 3x3 top corner of the pivot's box
		boxRowStart = 0;
		if (pivotBox>=3) boxRowStart = 3;
		if (pivotBox>=6) boxRowStart = boxRowStart+3;
		// For example, box 7 gives rows 6..8 and columns 3..5.
		boxColStart = pivotBox%3*3;
	
		for (i=boxColStart;i<(boxColStart+3);i++) for (j=boxRowStart;j<(boxRowStart+3);j++)
		{
			// A cell must share a row, column or box with each wing, and must be none of the three
			// cells.
			if (((i==wingCol1)||(j==wingRow1)||(pivotBox==wingBox1))&&((i==wingCol2)||(j==wingRow2)||(pivotBox==wingBox2))
					&&!((i==pivotCol)&&(j==pivotRow))&&!((i==wingCol2)&&(j==wingRow2))&&!((i==wingCol1)&&(j==wingRow1)))
			{
				if (candidates[i][j][wingDigit])
				{
					// Marks start at index 0 of this step each call, overwriting any marks left by
					// an earlier call.
					markCols[eliminationCount][stepIndex] = i; markRows[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = wingDigit;
					markTypes[eliminationCount][stepIndex] = 0;
					candidates[i][j][wingDigit] = false;
					eliminationCount++;
				}
			}
		}
		
		return(eliminationCount);
	}

}
