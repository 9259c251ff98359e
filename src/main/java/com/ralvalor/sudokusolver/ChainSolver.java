package com.ralvalor.sudokusolver;

import com.google.android.gms.internal.ads.ws;

import util.StringBuilderHelper;

/**
 * Chain and wing techniques on the shared candidate grid, indexed candidates[row][col][digit] with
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
	public static final int[]     chainCols   = new int[80];
	public static final int[]     chainRows   = new int[80];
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
		int nn, cc, rr, ii, jj, eliminationCount, boxNum, startingCol, startingRow, endingCol, endingRow, startingBox, endingBox;
	
		for (nn=0;nn<9;nn++) if (!success) // nn = Digits
		{
			// clear visited flags....
			for (ii=0;ii<9;ii++) for (jj=0;jj<9;jj++) visited[ii][jj] = false;
	
			// Starting cells are scanned column by column, columns 0 to 7 only. Each start is
			// marked visited before its chain is built.
			for (cc=0;cc<8&&!success;cc++) for (rr=0;rr<9&&!success;rr++) if (candidates[rr][cc][nn]) // cc = Column, rr = Row...
			{
				visited[rr][cc] = true;
		
				// Start the chain going  (This is the first link..)
				chainLength = 0;
				// Polarity starts true, and the first link always flips it, so entry 1 is false.
				polarityFlag = true;
				chainCols[chainLength] = cc;
				chainRows[chainLength] = rr;
				chainDigits[chainLength] = nn;
				chainPolarity[chainLength] = polarityFlag;
				chainBoxes[chainLength] = GridUtils.boxIndex(rr, cc);
		
				done = false;
				while (!done&&chainLength<80&&!success)
				{
					done = true;
					if (chainLength==0)
					{
						// Look for the first strong link on the starting digit, from the starting column on.
						startingCol = chainCols[0];
						// A first link must be a bi-value cell holding nn, not visited, and in the
						// starting column or later. Setting done to false stops both loops, so at
						// most one link is added per pass.
						for (i=startingCol;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][nn]&&(!visited[j][i])&&(candidateCount[j][i]==2)) // i=col, j=row
						{
							// Make sure this hasn't been used before...
							ok = true;
							// The check starts at entry 1 because entry 0 is already excluded
							// through visited.
							kk=1;
							while (kk<=chainLength)
							{
								if ((j==chainRows[kk])&&(i==chainCols[kk])) ok = false;
								kk++;
							}
							if (ok)
							{
								// Make sure there is an unbroken link and that the box, row or column is the same...
								if ((i==chainCols[chainLength])&&(colDigitCount[i][nn]==2)) ok = true;
								else ok = (j==chainRows[chainLength])&&(rowDigitCount[j][nn]==2);
								// A box link needs the same box as the last entry and exactly two
								// places for the digit in that box. The column and row tests
								// likewise need exactly two.
								if (!ok) { boxNum = GridUtils.boxIndex(j, i); ok = (boxNum==chainBoxes[chainLength])&&(boxDigitCount[boxNum][nn]==2); }
							}
							if (ok)
							{
								// Add this to the chain as there is an unbroken link
								chainLength++;
								chainCols[chainLength] = i;
								chainRows[chainLength] = j;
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
						for (digit=0;digit<9&&done;digit++) if ((candidates[chainRows[chainLength]][chainCols[chainLength]][digit])&&(digit!=chainDigits[chainLength]))
						{
							// Try adding another link on this digit, from the starting column on...
							startingCol = chainCols[0];
							for (i=startingCol;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][digit]&&(!visited[j][i])&&(candidateCount[j][i]==2)) // i=col, j=row
							{
								// Make sure this hasn't been used before...
								ok = true;
								kk=1;
								while (kk<=chainLength)
								{
									if ((j==chainRows[kk])&&(i==chainCols[kk])) ok = false;
									kk++;
								}
								if (ok)
								{
									// Make sure there is an unbroken link and that the box, row or column is the same...
									if ((i==chainCols[chainLength])&&(colDigitCount[i][digit]==2)) ok = true;
									else ok = (j==chainRows[chainLength])&&(rowDigitCount[j][digit]==2);
									if (!ok) { boxNum = GridUtils.boxIndex(j, i); ok = (boxNum==chainBoxes[chainLength])&&(boxDigitCount[boxNum][digit]==2); }
								}
								if (ok)
								{
									// Add this to the chain as there is an unbroken link
									chainLength++;
									chainCols[chainLength] = i;
									chainRows[chainLength] = j;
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
								for (i=0;i<9;i++) if (candidates[chainRows[chainLength]][chainCols[chainLength]][i]) { if (nn==i) ok = true; kk++; }
								if (kk!=2) ok = false;
							}
							else ok = false;
							// Check shares Row, Col or Box in Start of chain
							if (ok)
							{
								startingRow = chainRows[0];
								startingCol = chainCols[0];
								startingBox = GridUtils.boxIndex(startingRow, startingCol);
								endingRow = chainRows[chainLength];
								endingCol = chainCols[chainLength];
								endingBox = GridUtils.boxIndex(endingRow, endingCol);
								// The start and end must share a row, column or box.
								ok = startingRow==endingRow||startingCol==endingCol||startingBox==endingBox;
							}
							if (ok)
							{
								eliminationCount = 0;
	
								// For each link i, the link's digit is removed from the previous
								// cell, and the link cell itself is marked with that digit and
								// kept.
								for (i=1;i<=chainLength;i++)
								{
									if (candidates[chainRows[i-1]][chainCols[i-1]][chainDigits[i]])
									{
										markRows[eliminationCount][stepIndex] = chainRows[i-1];
										markCols[eliminationCount][stepIndex] = chainCols[i-1];
										markDigits[eliminationCount][stepIndex] = chainDigits[i];
										// The first removal is tagged 0 and later removals 4. The
										// kept link-cell marks below are tagged 1.
										if (i==1) markTypes[eliminationCount][stepIndex] = 0;
										else markTypes[eliminationCount][stepIndex] = 4;
										candidates[chainRows[i-1]][chainCols[i-1]][chainDigits[i]] = false;
										eliminationCount++;
									}
									if (candidates[chainRows[i]][chainCols[i]][chainDigits[i]])
									{
										markRows[eliminationCount][stepIndex] = chainRows[i];
										markCols[eliminationCount][stepIndex] = chainCols[i];
										markDigits[eliminationCount][stepIndex] = chainDigits[i];
										markTypes[eliminationCount][stepIndex] = 1;
										eliminationCount++;
									}
								}
								// When the chain ends on another digit, nn is also removed from
								// the end cell.
								if (nn!=lastDigit)
								{
									if (candidates[chainRows[chainLength]][chainCols[chainLength]][nn])
									{
										markRows[eliminationCount][stepIndex] = chainRows[chainLength];
										markCols[eliminationCount][stepIndex] = chainCols[chainLength];
										markDigits[eliminationCount][stepIndex] = nn;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainRows[chainLength]][chainCols[chainLength]][nn] = false;
										eliminationCount++;
									}
								}
								
								// This count includes the kept type 1 marks as well as the
								// removals.
								if (eliminationCount>0)
								{
									stepTechnique[stepIndex] = 22;
									StringBuilder builder = new StringBuilder("Contradiction in Chain going from Column ");
									StringBuilderHelper.appendOffset(chainRows[0], 1, " Row ", builder);
									StringBuilderHelper.appendOffset(chainCols[0], 1, " to Column ", builder);
									StringBuilderHelper.appendOffset(chainRows[chainLength], 1, " Row ", builder);
									// Cell indices are 0-based and shown 1-based.
									hintText = builder.append(String.valueOf(chainCols[chainLength]+1)).append(".").toString();
									hintText = ws.i(new StringBuilder(), hintText, "  We can remove anything of the same polarity as the contradiction in the chain.");
									keyRows[0][stepIndex] = chainRows[0]; keyCols[0][stepIndex] = chainCols[0];
									keyRows[1][stepIndex] = chainRows[chainLength]; keyCols[1][stepIndex] = chainCols[chainLength];
									// Number of marks written before the chain marks. The chain
									// marks start at this index.
									keyRows[2][stepIndex] = eliminationCount;
									// Mark both cells of every link, alternating between the two colours
									k = 1;
									ok = true;
									while (k<=chainLength)
									{
										markRows[eliminationCount][stepIndex] = chainRows[k-1]; markCols[eliminationCount][stepIndex] = chainCols[k-1]; markDigits[eliminationCount][stepIndex] = chainDigits[k];
										if (ok) markTypes[eliminationCount][stepIndex] = 1; else markTypes[eliminationCount][stepIndex] = 2;
										markRows[eliminationCount+1][stepIndex] = chainRows[k]; markCols[eliminationCount+1][stepIndex] = chainCols[k]; markDigits[eliminationCount+1][stepIndex] = chainDigits[k];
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
		int nn, cc, rr, ii, jj, eliminationCount, box, startingCol, startingBox, endingBox, boxColStart, boxRowStart;
		
		for (nn=0;nn<9;nn++) if (!success) // nn = Digits
		{
			// clear visited flags....
			for (ii=0;ii<9;ii++) for (jj=0;jj<9;jj++) visited[ii][jj] = false;
			
			for (cc=0;cc<8&&!success;cc++) for (rr=0;rr<9&&!success;rr++) if (candidates[rr][cc][nn]) // cc = Column, rr = Row...
			{
				visited[rr][cc] = true;
			
				// Start the chain going  (This is the first link..)
				chainLength = 0;
				chainCols[chainLength] = cc;
				chainRows[chainLength] = rr;
				chainBoxes[chainLength] = GridUtils.boxIndex(rr, cc);
			
				done = false;
				while (!done&&chainLength<80&&!success)
				{
					// Extend the chain
					done = true;
					// Try adding another strong link, from the starting column on...
					startingCol = chainCols[0];
					// The strong-link step scans from the starting column on and adds at most one
					// cell per pass.
					for (i=startingCol;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][nn]&&(!visited[j][i])) // i=col, j=row
					{
						// Make sure this hasn't been used before...
						ok = true;
						kk=1;
						while (kk<=chainLength)
						{
							if ((j==chainRows[kk])&&(i==chainCols[kk])) ok = false;
							kk++;
						}
						if (ok)
						{
							// Make sure there is an unbroken link and that the box, row or column is the same...
							if ((i==chainCols[chainLength])&&(colDigitCount[i][nn]==2)) ok = true;
							else ok = (j==chainRows[chainLength])&&(rowDigitCount[j][nn]==2);
							if (!ok) { box = GridUtils.boxIndex(j, i); ok = (box==chainBoxes[chainLength])&&(boxDigitCount[box][nn]==2); }
						}
						if (ok)
						{
							// Add this to the chain as there is an unbroken link
							chainLength++;
							chainCols[chainLength] = i;
							chainRows[chainLength] = j;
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
							ok = chainCols[0]==chainCols[chainLength];
							eliminationCount = 0;
							// If both ends share a column, every other cell of that column sees
							// both ends. Otherwise only the cell in the start's column and the
							// end's row is tried. Requiring different rows keeps that cell off
							// both ends.
							if (ok)
							{
								// Can eliminate
								for (k=0;k<9;k++) if ((k!=chainRows[0])&&(k!=chainRows[chainLength])&&(candidates[k][chainCols[0]][nn]))
								{
									markRows[eliminationCount][stepIndex] = k; markCols[eliminationCount][stepIndex] = chainCols[0]; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[k][chainCols[0]][nn] = false;
									eliminationCount++;
								}
							} else
							{
								// See if we can eliminate at the crossing of the two ends...
								if ((chainRows[0]!=chainRows[chainLength])&&(candidates[chainRows[chainLength]][chainCols[0]][nn]))
								{
									markRows[eliminationCount][stepIndex] = chainRows[chainLength]; markCols[eliminationCount][stepIndex] = chainCols[0]; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[chainRows[chainLength]][chainCols[0]][nn] = false;
									eliminationCount++;
								}
							}
							// The same test applies to rows. The crossing cell here is in the
							// start's row and the end's column.
							ok = chainRows[0]==chainRows[chainLength];
							if (ok)
							{
								// Can eliminate
								for (k=0;k<9;k++) if ((k!=chainCols[0])&&(k!=chainCols[chainLength])&&(candidates[chainRows[0]][k][nn]))
								{
									markRows[eliminationCount][stepIndex] = chainRows[0]; markCols[eliminationCount][stepIndex] = k; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[chainRows[0]][k][nn] = false;
									eliminationCount++;
								}
							} else
							{
								// See if we can eliminate at the crossing of the two ends...
								if ((chainCols[0]!=chainCols[chainLength])&&(candidates[chainRows[0]][chainCols[chainLength]][nn]))
								{
									markRows[eliminationCount][stepIndex] = chainRows[0]; markCols[eliminationCount][stepIndex] = chainCols[chainLength]; markDigits[eliminationCount][stepIndex] = nn;
									markTypes[eliminationCount][stepIndex] = 0;
									candidates[chainRows[0]][chainCols[chainLength]][nn] = false;
									eliminationCount++;
								}
							}
							// Can also eliminate in a box if both ends are in the box
							// First find the boxes...
							startingBox = GridUtils.boxIndex(chainRows[0], chainCols[0]);
							endingBox = GridUtils.boxIndex(chainRows[chainLength], chainCols[chainLength]);
							// Find the 3x3 top corners of where the starting cell is...
							boxColStart = 0; boxRowStart = 0;
							// Box corner from the coordinate: column 4 gives 3, and column 7 gives
							// 3+3=6. Rows follow the same rule.
							if (chainCols[0]>=3) boxColStart = 3;
							if (chainCols[0]>=6) boxColStart = boxColStart+3;
							if (chainRows[0]>=3) boxRowStart = 3;
							if (chainRows[0]>=6) boxRowStart = boxRowStart+3;
							// Check all 9 cells in this box to see if they also see the ending cell...
							for (i=boxRowStart;i<(boxRowStart+3);i++) for (j=boxColStart;j<(boxColStart+3);j++) if (candidates[i][j][nn])
							{
								// Every cell of the start's box sees the start, so it only needs
								// to share the end's row or column, or the boxes must be the same.
								if ((i==chainRows[chainLength])||(j==chainCols[chainLength])||(startingBox==endingBox))
								{
									// And is not the starting or ending element and is not solved.
									if (!((i==chainRows[0])&&(j==chainCols[0]))&&!((i==chainRows[chainLength])&&(j==chainCols[chainLength]))&&(cellValues[i][j]<0))
									{
										markRows[eliminationCount][stepIndex] = i; markCols[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = nn;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[i][j][nn] = false;
										eliminationCount++;
									}
								}
							}
							// Check all 9 cells in the ending cell's box to see if they also see the starting cell...
							// Find the 3x3 top corners of where the ending cell is...
							boxColStart = 0; boxRowStart = 0;
							if (chainCols[chainLength]>=3) boxColStart = 3;
							if (chainCols[chainLength]>=6) boxColStart = boxColStart+3;
							if (chainRows[chainLength]>=3) boxRowStart = 3;
							if (chainRows[chainLength]>=6) boxRowStart = boxRowStart+3;
							// Mirror of the pass above, over the end's box with the start as the
							// cell to see.
							for (i=boxRowStart;i<(boxRowStart+3);i++) for (j=boxColStart;j<(boxColStart+3);j++) if (candidates[i][j][nn])
							{
								if ((i==chainRows[0])||(j==chainCols[0])||(startingBox==endingBox))
								{
									// And is not the starting or ending element and is not solved.
									if ((!((i==chainRows[0])&&(j==chainCols[0])))&&(!((i==chainRows[chainLength])&&(j==chainCols[chainLength])))&&(cellValues[i][j]<0))
									{
										markRows[eliminationCount][stepIndex] = i; markCols[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = nn;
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
								StringBuilderHelper.appendOffset(chainRows[0], 1, " Row ", builder);
								StringBuilderHelper.appendOffset(chainCols[0], 1, " to Column ", builder);
								StringBuilderHelper.appendOffset(chainRows[chainLength], 1, " Row ", builder);
								hintText = builder.append(String.valueOf(chainCols[chainLength]+1)).append(".").toString();
								hintText = hintText+"  We can remove any other "+String.valueOf(nn+1)+"'s  from cells that see both ends of the chain.";
					  			keyRows[0][stepIndex] = chainRows[0]; keyCols[0][stepIndex] = chainCols[0];
					  			keyRows[1][stepIndex] = chainRows[chainLength]; keyCols[1][stepIndex] = chainCols[chainLength];
					  			// Number of removal marks. The chain cell marks follow from this
					  			// index.
					  			keyRows[2][stepIndex] = eliminationCount;
								ok = true;
								// One mark per entry, with types alternating 1 and 2. For example,
								// chainLength 3 gives 1,2,1,2.
								for (kk=0;kk<=chainLength;kk++)
								{
									markRows[eliminationCount][stepIndex] = chainRows[kk]; markCols[eliminationCount][stepIndex] = chainCols[kk]; markDigits[eliminationCount][stepIndex] = nn;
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
							// Consider links from any column, accepting weak links too...
							done = true;
							// The weak step scans from column 0 and accepts a count of 2 or more.
							// Any unvisited cell sharing a unit with the last one on nn qualifies.
							for (i=0;i<9&&done;i++) for (j=0;j<9&&done;j++) if (candidates[j][i][nn]&&(!visited[j][i])) // i=col, j=row
							{
								// Make sure this hasn't been used before...
								ok = true;
								kk=1;
								while (kk<=chainLength)
								{
									if ((j==chainRows[kk])&&(i==chainCols[kk])) ok = false;
									kk++;
								}
								if (ok)
								{
									// Make sure there is an unbroken link and that the box, row or column is the same...
									if ((i==chainCols[chainLength])&&(colDigitCount[i][nn]>=2)) ok = true;
									else ok = (j==chainRows[chainLength])&&(rowDigitCount[j][nn]>=2);
									if (!ok) {
										box = GridUtils.boxIndex(j, i);
										ok = (box==chainBoxes[chainLength])&&(boxDigitCount[box][nn]>=2);
									}
								}
								if (ok)
								{
									// Add this to the chain as there is an unbroken link
									chainLength++;
									chainCols[chainLength] = i;
									chainRows[chainLength] = j;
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
		int nn, cc, rr, eliminationCount, box, startingBox, endingBox, boxColStart, boxRowStart, digit;
		
		for (nn=0;nn<9&&!success;nn++) // nn = Digits
		{
			// Starts must be bi-value cells in columns 0 to 7. visited is neither set nor cleared
			// in this method.
			for (cc=0;cc<8&&!success;cc++) for (rr=0;rr<9&&!success;rr++) if ((candidates[rr][cc][nn])&&(candidateCount[rr][cc]==2))
			{
				// Start the chain going  (This is the first link..)
				chainLength = 0;
				chainCols[chainLength] = cc;
				chainRows[chainLength] = rr;
				chainDigits[chainLength] = nn;
				chainBoxes[chainLength] = GridUtils.boxIndex(rr, cc);
			
				done = false;
				while (!done&&chainLength<80&&!success)
				{
					// Extend the chain
					done = true;
					// Try adding the other candidate of the same cell...
					digit = chainDigits[chainLength];
					// Every chain cell is bi-value, so this finds exactly its one other digit.
					for (i=0;i<9&&done;i++) if ((i!=digit)&&(candidates[chainRows[chainLength]][chainCols[chainLength]][i]))
					{
						chainLength++;
						chainCols[chainLength] = chainCols[chainLength-1];
						chainRows[chainLength] = chainRows[chainLength-1];
						chainDigits[chainLength] = i;
						lastDigit = i;
						chainBoxes[chainLength] = GridUtils.boxIndex(chainRows[chainLength], chainCols[chainLength]);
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
								ok = chainCols[0]==chainCols[chainLength];
								eliminationCount = 0;
								if (ok)
								{
									// Can eliminate
									for (k=0;k<9;k++) if ((k!=chainRows[0])&&(k!=chainRows[chainLength])&&(candidates[k][chainCols[0]][lastDigit]))
									{
										markRows[eliminationCount][stepIndex] = k; markCols[eliminationCount][stepIndex] = chainCols[0]; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[k][chainCols[0]][lastDigit] = false;
										eliminationCount++;
									}
								} else
								{
									// See if we can eliminate at the crossing of the two ends...
									if ((chainRows[0]!=chainRows[chainLength])&&(candidates[chainRows[chainLength]][chainCols[0]][lastDigit]))
									{
										markRows[eliminationCount][stepIndex] = chainRows[chainLength]; markCols[eliminationCount][stepIndex] = chainCols[0]; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainRows[chainLength]][chainCols[0]][lastDigit] = false;
										eliminationCount++;
									}
								}
								ok = chainRows[0]==chainRows[chainLength];
								if (ok)
								{
									// Can eliminate
									for (k=0;k<9;k++) if ((k!=chainCols[0])&&(k!=chainCols[chainLength])&&(candidates[chainRows[0]][k][lastDigit]))
									{
										markRows[eliminationCount][stepIndex] = chainRows[0]; markCols[eliminationCount][stepIndex] = k; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainRows[0]][k][lastDigit] = false;
										eliminationCount++;
									}
								} else
								{
									// See if we can eliminate at the crossing of the two ends...
									if ((chainCols[0]!=chainCols[chainLength])&&(candidates[chainRows[0]][chainCols[chainLength]][lastDigit]))
									{
										markRows[eliminationCount][stepIndex] = chainRows[0]; markCols[eliminationCount][stepIndex] = chainCols[chainLength]; markDigits[eliminationCount][stepIndex] = lastDigit;
										markTypes[eliminationCount][stepIndex] = 0;
										candidates[chainRows[0]][chainCols[chainLength]][lastDigit] = false;
										eliminationCount++;
									}
								}
								// Can also eliminate in a box if both ends are in the box
								// First find the boxes...
								startingBox = GridUtils.boxIndex(chainRows[0], chainCols[0]);
								endingBox = GridUtils.boxIndex(chainRows[chainLength], chainCols[chainLength]);
								// Find the 3x3 top corners of where the starting cell is...
								boxColStart = 0; boxRowStart = 0;
								if (chainCols[0]>=3) boxColStart = 3;
								if (chainCols[0]>=6) boxColStart = boxColStart+3;
								if (chainRows[0]>=3) boxRowStart = 3;
								if (chainRows[0]>=6) boxRowStart = boxRowStart+3;
								// Check all 9 cells in this box to see if they also see the ending cell...
								for (i=boxRowStart;i<(boxRowStart+3);i++) for (j=boxColStart;j<(boxColStart+3);j++) if ((candidates[i][j][lastDigit]))
								{
									if ((i==chainRows[chainLength])||(j==chainCols[chainLength])||(startingBox==endingBox))
									{
										// And is not the starting or ending element and is not solved.
										if (!((i==chainRows[0])&&(j==chainCols[0]))&&!((i==chainRows[chainLength])&&(j==chainCols[chainLength]))&&(cellValues[i][j]<0))
										{
											markRows[eliminationCount][stepIndex] = i; markCols[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = lastDigit;
											markTypes[eliminationCount][stepIndex] = 0;
											candidates[i][j][lastDigit] = false;
											eliminationCount++;
										}
									}
								}
								// Check all 9 cells in the ending cell's box to see if they also see the starting cell...
								// Find the 3x3 top corners of where the ending cell is...
								boxColStart = 0; boxRowStart = 0;
								if (chainCols[chainLength]>=3) boxColStart = 3;
								if (chainCols[chainLength]>=6) boxColStart = boxColStart+3;
								if (chainRows[chainLength]>=3) boxRowStart = 3;
								if (chainRows[chainLength]>=6) boxRowStart = boxRowStart+3;
								for (i=boxRowStart;i<(boxRowStart+3);i++) for (j=boxColStart;j<(boxColStart+3);j++) if (candidates[i][j][lastDigit])
								{
									if ((i==chainRows[0])||(j==chainCols[0])||(startingBox==endingBox))
									{
										// And is not the starting or ending element and is not solved.
										if ((!((i==chainRows[0])&&(j==chainCols[0])))&&(!((i==chainRows[chainLength])&&(j==chainCols[chainLength])))&&(cellValues[i][j]<0))
										{
											markRows[eliminationCount][stepIndex] = i; markCols[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = lastDigit;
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
									StringBuilderHelper.appendOffset(chainRows[0], 1, " Row ", builder);
									StringBuilderHelper.appendOffset(chainCols[0], 1, " to Column ", builder);
									StringBuilderHelper.appendOffset(chainRows[chainLength], 1, " Row ", builder);
									hintText = builder.append(String.valueOf(chainCols[chainLength]+1)).append(".").toString();
									hintText = hintText+"  We can remove any other "+String.valueOf(lastDigit+1)+"'s  from cells that see both ends of the chain.";
						  			keyRows[0][stepIndex] = chainRows[0]; keyCols[0][stepIndex] = chainCols[0];
						  			keyRows[1][stepIndex] = chainRows[chainLength]; keyCols[1][stepIndex] = chainCols[chainLength];
						  			keyRows[2][stepIndex] = eliminationCount;
									ok = true;
									for (kk=0;kk<=chainLength;kk++)
									{
										markRows[eliminationCount][stepIndex] = chainRows[kk]; markCols[eliminationCount][stepIndex] = chainCols[kk]; markDigits[eliminationCount][stepIndex] = chainDigits[kk];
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
							// column.
							for (i=0;i<9&&done;i++) for (j=0;j<9&&done;j++) if ((candidates[j][i][lastDigit])&&(candidateCount[j][i]==2)) // i=col, j=row
							{
								// Make sure this hasn't been used before...
								ok = true;
								// The check starts at entry 0 because the start cell isn't
								// excluded through visited here.
								kk=0;
								while (kk<=chainLength)
								{
									if ((j==chainRows[kk])&&(i==chainCols[kk])) ok = false;
									kk++;
								}
								// The count test uses 2 or more, since the last cell and this one
								// are both counted. Sharing a unit on the digit is enough.
								if (ok)
								{
									// Make sure there is an unbroken link and that the box, row or column is the same...
									if ((i==chainCols[chainLength])&&(colDigitCount[i][digit]>=2)) ok = true;
									else ok = (j==chainRows[chainLength])&&(rowDigitCount[j][digit]>=2);
									if (!ok) { box = GridUtils.boxIndex(j, i); ok = (box==chainBoxes[chainLength])&&(boxDigitCount[box][digit]>=2); }
								}
								if (ok)
								{
									// Add this to the chain as there is an unbroken link
									chainLength++;
									chainCols[chainLength] = i;
									chainRows[chainLength] = j;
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
		int i, j, k, cellCol, cellRow, pivotDigit1, found, pivotDigit2, foundSecond, pivotDigit3, wingDigit1 = 0, wingDigit2 = 0, boxColStart, boxRowStart;
	
		boolean  success = false;
	
		// Find an unsolved pivot cell with three candidates
	
		for (cellCol=0;cellCol<9&&!success;cellCol++) // Column...
		{
			for (cellRow=0;cellRow<9&&!success;cellRow++) // Row...
			{
				if ((cellValues[cellRow][cellCol]<0)&&(candidateCount[cellRow][cellCol]==3))
				{
					// We have a triple, now we need to find two wings...
	
					// What are the digits in this cell?
	 				found = 0;
					foundSecond = 0;
					pivotDigit1 = 0; pivotDigit2 = 0; pivotDigit3 = 0;
					// Candidates are taken in ascending order, so pivotDigit1 < pivotDigit2 <
					// pivotDigit3.
					for (i=0;i<9;i++) if (candidates[cellRow][cellCol][i])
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
	
					// Now look for wings in the same column.
					for (i=0;i<9&&!success;i++) if (i!=cellRow) // i = Row
					{
						// wingDigit1 and wingDigit2 keep stale values between cells, but they are
						// used only when both were set, which is when the count is 2.
						if ((cellValues[i][cellCol]<0)&&(candidateCount[i][cellCol]==2))
						{
							// What are the digits in this wing?
							found = 0;
							for (j=0;j<9;j++) if (candidates[i][cellCol][j])
							{
								if ((j==pivotDigit1)||(j==pivotDigit2)||(j==pivotDigit3))
								{
									found++;
									if (found==1) wingDigit1 = j;
									else wingDigit2 = j;
								}
							}
	
							if (found==2) success = xyzWingSolutionAvailable(cellRow,cellCol,pivotDigit1,pivotDigit2,pivotDigit3, i,cellCol,wingDigit1,wingDigit2);
						}
					}
	
					if (!success) // Now look for wings in the same row.
					{
						for (i=0;i<9&&!success;i++) if (i!=cellCol)
						{
							if ((cellValues[cellRow][i]<0)&&(candidateCount[cellRow][i]==2))
							{
								// What are the digits in this wing?
								found = 0;
								for (j=0;j<9;j++) if (candidates[cellRow][i][j])
								{
									if ((j==pivotDigit1)||(j==pivotDigit2)||(j==pivotDigit3))
									{
										found++;
										if (found==1) wingDigit1 = j;
										else wingDigit2 = j;
									}
								}
	
								if (found==2) success = xyzWingSolutionAvailable(cellRow,cellCol,pivotDigit1,pivotDigit2,pivotDigit3, cellRow,i,wingDigit1,wingDigit2);
							}
						}
					}
	
					if (!success) // Now look for wings in the same box.
					{
						// Find the 3x3 box that cellRow, cellCol is in....
						k = GridUtils.boxIndex(cellRow, cellCol);
						// Box k is taken as columns from 3 for k>=3 and 6 for k>=6, and rows from
						// (k%3)*3. For example, box 5 gives column 3 and row 6.
						boxColStart = 0;
						if (k>=3) boxColStart = 3;
						if (k>=6) boxColStart = boxColStart+3;
						k = k%3;
						boxRowStart = k*3;
	
						for (i=boxRowStart;i<(boxRowStart+3)&&!success;i++) for (j=boxColStart;j<(boxColStart+3)&&!success;j++)
						{
							if ((i!=cellRow)||(j!=cellCol))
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
										success = xyzWingSolutionAvailable(cellRow,cellCol,pivotDigit1,pivotDigit2,pivotDigit3, i,j,wingDigit1,wingDigit2);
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
	 * Looks for the second wing of an XYZ-Wing whose pivot is at {@code (pivotRow, pivotCol)}
	 * and whose first wing is at {@code (wingRow1, wingCol1)}, removes the shared digit from
	 * cells that see the pivot and both wings, and records the hint.
	 *
	 * @param pivotRow the pivot cell row.
	 * @param pivotCol the pivot cell column.
	 * @param pivotDigit1 the first pivot candidate.
	 * @param pivotDigit2 the second pivot candidate.
	 * @param pivotDigit3 the third pivot candidate.
	 * @param wingRow1 the row of the first wing.
	 * @param wingCol1 the column of the first wing.
	 * @param wingDigit1 the first candidate of the first wing.
	 * @param wingDigit2 the second candidate of the first wing.
	 * @return {@code true} when at least one elimination was recorded.
	 */
	public static boolean xyzWingSolutionAvailable(int pivotRow, int pivotCol, int pivotDigit1, int pivotDigit2, int pivotDigit3, int wingRow1, int wingCol1, int wingDigit1, int wingDigit2)
	{
		boolean success = false, ok;
		int eliminationCount = 0, sharedDigit = 0, wingRow2 = 0, wingCol2 = 0;
	
		int i, j, k, m, count, row, col, digit;
	
		// The column search is skipped when the first wing already sits in the pivot's column.
		if (pivotCol!=wingCol1)
		{
			// Look for the second wing in the pivot's column
			for (k=0;k<9&&!success;k++) if (k!=pivotRow) // k = Row
			{
				if ((cellValues[k][pivotCol]<0)&&(candidateCount[k][pivotCol]==2))
				{
					if ((k!=wingRow1)||(pivotCol!=wingCol1))
					{
						ok = false;
						count = 0;
						for (j=0; j<9; j++)
						{
							if (candidates[k][pivotCol][j])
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
							eliminationCount = collectEliminations(pivotRow, pivotCol, wingRow1, wingCol1, k, pivotCol, sharedDigit);
							if (eliminationCount>0)
							{
								wingCol2 = pivotCol; wingRow2 = k; success = true;
							}
						}
					}
				}
			}
		}
	
		// The row search is skipped when the first wing already sits in the pivot's row.
		if ((!success)&&(pivotRow!=wingRow1))
		{
			// Look for the second wing in the pivot's row
			for (k=0;k<9&&!success;k++) if (k!=pivotCol) // k = Col
			{
				if (((cellValues[pivotRow][k]<0)&&(candidateCount[pivotRow][k]==2))&&((pivotRow!=wingRow1)||(k!=wingCol1)))
				{
					ok = false;
					count = 0;
					for (i=0; i<9; i++)
					{
						if (candidates[pivotRow][k][i])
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
						eliminationCount = collectEliminations(pivotRow, pivotCol, wingRow1, wingCol1, pivotRow, k, sharedDigit);
						if (eliminationCount>0) { wingRow2 = pivotRow; wingCol2 = k; success = true; }
					}
				}
			}
		}
	
		// If so, we have something we can do and just need to give some hints...
		if (success)
		{
			// Unlike the chain methods, keyRows[2] and keyCols[2] hold the second wing's cell
			// here, not a mark count.
			stepTechnique[stepIndex] = 21;
			StringBuilder builder = new StringBuilder("XYZ-Wing found with pivot at Column ");
			hintText = builder.append(String.valueOf(StringBuilderHelper.appendOffsetAndAdd(pivotRow, 1, builder, " Row ", pivotCol, 1))).append(".  We can remove any other ").append(String.valueOf(sharedDigit+1)).append("'s  from cells that see both of the wings and the pivot.").toString();
			keyRows[0][stepIndex] = pivotRow; keyCols[0][stepIndex] = pivotCol;
			keyRows[1][stepIndex] = wingRow1; keyCols[1][stepIndex] = wingCol1;
			keyRows[2][stepIndex] = wingRow2; keyCols[2][stepIndex] = wingCol2;
			// Cell marks are appended after the eliminations, in the order pivot, second wing,
			// first wing.
			for (k=0; k<3; k++)
			{
				// row/col of the pivot, then of each wing
				if (k==0) { row = pivotRow; col = pivotCol; }
				else if (k==1) { col = wingCol2; row = wingRow2; }
				else if (k==2) { row = wingRow1; col = wingCol1; }
				else { row = 0; col = 0; }
				for (m=0; m<3; m++)
				{
					digit = m==0 ? pivotDigit1 : 0; if (m==1) digit = pivotDigit2; if (m==2) digit = pivotDigit3;
					if (candidates[row][col][digit])
					{
						markRows[eliminationCount][stepIndex] = row; markCols[eliminationCount][stepIndex] = col; markDigits[eliminationCount][stepIndex] = digit;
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
	public static int collectEliminations(int pivotRow, int pivotCol, int wingRow1, int wingCol1, int wingRow2, int wingCol2, int wingDigit)
	{
		// Removes wingDigit from the cells of the pivot's box (pivotRow, pivotCol) that also see both wings.
		int i, j, pivotBox, wingBox1, wingBox2, boxColStart, boxRowStart;
	
		int eliminationCount = 0;
	
		// Which box is each cell in?
		pivotBox = GridUtils.boxIndex(pivotRow, pivotCol);
		wingBox1 = GridUtils.boxIndex(wingRow1, wingCol1);
		wingBox2 = GridUtils.boxIndex(wingRow2, wingCol2);
	
		// Find the 3x3 top corner of the pivot's box
		boxColStart = 0;
		if (pivotBox>=3) boxColStart = 3;
		if (pivotBox>=6) boxColStart = boxColStart+3;
		// For example, box 7 gives columns 6..8 and rows 3..5.
		boxRowStart = pivotBox%3*3;
	
		for (i=boxRowStart;i<(boxRowStart+3);i++) for (j=boxColStart;j<(boxColStart+3);j++)
		{
			// A cell must share a row, column or box with each wing, and must be none of the three
			// cells.
			if (((i==wingRow1)||(j==wingCol1)||(pivotBox==wingBox1))&&((i==wingRow2)||(j==wingCol2)||(pivotBox==wingBox2))
					&&!((i==pivotRow)&&(j==pivotCol))&&!((i==wingRow2)&&(j==wingCol2))&&!((i==wingRow1)&&(j==wingCol1)))
			{
				if (candidates[i][j][wingDigit])
				{
					// Marks start at index 0 of this step each call, overwriting any marks left by
					// an earlier call.
					markRows[eliminationCount][stepIndex] = i; markCols[eliminationCount][stepIndex] = j; markDigits[eliminationCount][stepIndex] = wingDigit;
					markTypes[eliminationCount][stepIndex] = 0;
					candidates[i][j][wingDigit] = false;
					eliminationCount++;
				}
			}
		}
		
		return(eliminationCount);
	}

}
