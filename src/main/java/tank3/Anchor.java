/*
 * Maps room codes and map positions to tables of rectangles, where each row is a type code
 * followed by two inclusive corner cells. The three lookups are independent and share no state.
 * getBlockLayout gives border and interior terrain for the first layout character, getEnemyLayout
 * gives walls and minions for the second, and getFixedLayout gives hand-made rooms by stage and
 * map position. Each return builds a new array from a literal, so a caller may change what it
 * receives without affecting later calls. Unknown input yields an empty table rather than null, so
 * a caller can loop over any result without a check.
 */
package tank3;

/**
 * The room tables StageMap builds its rooms from. Every row is {type, x1, y1, x2, y2} in the 19 x
 * 19 cells of a room (corners inclusive). Types 1 to 5 are blocks StageMap makes (1 plain, 2
 * wall, 3 boss block, 4 warning block, 5 minion); types of 100 and up are enemies EnemySpawner
 * makes when the player enters the room.
 */
public final class Anchor {

    /**
     * The only constructor is private, so no instance can be made; all three lookups are static
     * and the class holds no fields.
     */
    private Anchor() {
    }

    /**
     * Terrain for the first character of a room's layout code. The character tells which sides
     * of the room are open: the border row or column of a closed side is solid, an open side
     * has a gap of three cells (8 to 10) in its middle. '0' is open on all four sides.
     */
    public static int[][] getBlockLayout(char c) {
        // A plain switch on the character with fifteen cases, '0' to '9' and 'A' to 'E'. Every
        // other character, including 'F' and lower-case letters, falls to default. The border is
        // split so that no corner cell is listed twice: the top and bottom rows run x 0 to 18,
        // while the side columns run only y 1 to 17. That gives 19 + 19 + 17 + 17 = 72 border
        // cells in a fully closed room.
        switch (c) {
        case '0': // open up, down, left, right
            // With every side open, each border line becomes two pieces around cells 8 to 10. For
            // the top row, {1, 0, 0, 7, 0} covers x 0 to 7 (8 cells) and {1, 11, 0, 18, 0} covers
            // x 11 to 18 (8 cells), which leaves x 8, 9 and 10 empty. The side pieces cover y 1 to
            // 7 and y 11 to 17, 7 cells each. No interior blocks are added in this case.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
            };
        case '1': // open up
            // Only the top row is split here; the bottom row and both side columns stay whole.
            // Together with the '2' to '4' cases, this shows that y 0 is the side the comments
            // call up, y 18 down, x 0 left and x 18 right. The last four rows are 2 by 2 pillars
            // near the corners. {1, 3, 3, 4, 4} fills x 3 to 4 and y 3 to 4, and the other three
            // mirror it through x to 18 - x and y to 18 - y, which maps 3..4 onto 14..15.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 18, 18 },
                { 1, 0, 1, 0, 17 },
                { 1, 18, 1, 18, 17 },
                { 1, 3, 3, 4, 4 },
                { 1, 14, 3, 15, 4 },
                { 1, 3, 14, 4, 15 },
                { 1, 14, 14, 15, 15 },
            };
        case '2': // open down
            // The same four pillars as '1', with the split moved from the top row (y 0) to the
            // bottom row (y 18).
            return new int[][] {
                { 1, 0, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 17 },
                { 1, 18, 1, 18, 17 },
                { 1, 3, 3, 4, 4 },
                { 1, 14, 3, 15, 4 },
                { 1, 3, 14, 4, 15 },
                { 1, 14, 14, 15, 15 },
            };
        case '3': // open left
            // The left column x 0 is split into y 1 to 7 and y 11 to 17. With the top and bottom
            // rows whole, only cells (0, 8) to (0, 10) stay open.
            return new int[][] {
                { 1, 0, 0, 18, 0 },
                { 1, 0, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 17 },
                { 1, 3, 3, 4, 4 },
                { 1, 14, 3, 15, 4 },
                { 1, 3, 14, 4, 15 },
                { 1, 14, 14, 15, 15 },
            };
        case '4': // open right
            // The mirror of '3': the right column x 18 is split and the left column stays whole.
            return new int[][] {
                { 1, 0, 0, 18, 0 },
                { 1, 0, 18, 18, 18 },
                { 1, 0, 1, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
                { 1, 3, 3, 4, 4 },
                { 1, 14, 3, 15, 4 },
                { 1, 3, 14, 4, 15 },
                { 1, 14, 14, 15, 15 },
            };
        case '5': // open up, down
            // Rooms with two open sides swap the pillars for four L-shaped brackets. Each bracket
            // is a row of four cells plus a column of three that starts one cell below it. The
            // top-left bracket is x 3 to 6 on y 3 plus x 3 on y 4 to 6, which is 7 cells, and the
            // corner (3, 3) is listed once. The other three brackets are mirror images and end at
            // 12 to 15.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 17 },
                { 1, 18, 1, 18, 17 },
                { 1, 3, 3, 6, 3 },
                { 1, 3, 4, 3, 6 },
                { 1, 12, 3, 15, 3 },
                { 1, 15, 4, 15, 6 },
                { 1, 3, 15, 6, 15 },
                { 1, 3, 12, 3, 14 },
                { 1, 12, 15, 15, 15 },
                { 1, 15, 12, 15, 14 },
            };
        case '6': // open up, left
            // The top row and the left column are split, with the same four brackets as '5'.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 17 },
                { 1, 3, 3, 6, 3 },
                { 1, 3, 4, 3, 6 },
                { 1, 12, 3, 15, 3 },
                { 1, 15, 4, 15, 6 },
                { 1, 3, 15, 6, 15 },
                { 1, 3, 12, 3, 14 },
                { 1, 12, 15, 15, 15 },
                { 1, 15, 12, 15, 14 },
            };
        case '7': // open up, right
            // The top row and the right column are split, with the same brackets as '5'.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 18, 18 },
                { 1, 0, 1, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
                { 1, 3, 3, 6, 3 },
                { 1, 3, 4, 3, 6 },
                { 1, 12, 3, 15, 3 },
                { 1, 15, 4, 15, 6 },
                { 1, 3, 15, 6, 15 },
                { 1, 3, 12, 3, 14 },
                { 1, 12, 15, 15, 15 },
                { 1, 15, 12, 15, 14 },
            };
        case '8': // open up, down, left
            // Three open sides go back to the 2 by 2 pillars of the one-side rooms, except for 'D'
            // below, which keeps the brackets. Here only the right column x 18 is whole.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 17 },
                { 1, 3, 3, 4, 4 },
                { 1, 14, 3, 15, 4 },
                { 1, 3, 14, 4, 15 },
                { 1, 14, 14, 15, 15 },
            };
        case '9': // open up, down, right
            // Like '8', but the right column is split and the left column runs whole from y 1 to
            // 17.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
                { 1, 3, 3, 4, 4 },
                { 1, 14, 3, 15, 4 },
                { 1, 3, 14, 4, 15 },
                { 1, 14, 14, 15, 15 },
            };
        case 'A': // open up, left, right
            // The top row and both side columns are split; only the bottom row y 18 is whole.
            return new int[][] {
                { 1, 0, 0, 7, 0 },
                { 1, 11, 0, 18, 0 },
                { 1, 0, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
                { 1, 3, 3, 4, 4 },
                { 1, 14, 3, 15, 4 },
                { 1, 3, 14, 4, 15 },
                { 1, 14, 14, 15, 15 },
            };
        case 'B': // open down, left
            // The bottom row and the left column are split, with brackets in place of pillars.
            return new int[][] {
                { 1, 0, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 17 },
                { 1, 3, 3, 6, 3 },
                { 1, 3, 4, 3, 6 },
                { 1, 12, 3, 15, 3 },
                { 1, 15, 4, 15, 6 },
                { 1, 3, 15, 6, 15 },
                { 1, 3, 12, 3, 14 },
                { 1, 12, 15, 15, 15 },
                { 1, 15, 12, 15, 14 },
            };
        case 'C': // open down, right
            // The bottom row and the right column are split, with the same brackets.
            return new int[][] {
                { 1, 0, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
                { 1, 3, 3, 6, 3 },
                { 1, 3, 4, 3, 6 },
                { 1, 12, 3, 15, 3 },
                { 1, 15, 4, 15, 6 },
                { 1, 3, 15, 6, 15 },
                { 1, 3, 12, 3, 14 },
                { 1, 12, 15, 15, 15 },
                { 1, 15, 12, 15, 14 },
            };
        case 'D': // open down, left, right
            // The only three-sided room with brackets instead of pillars; only the top row y 0
            // stays whole.
            return new int[][] {
                { 1, 0, 0, 18, 0 },
                { 1, 0, 18, 7, 18 },
                { 1, 11, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
                { 1, 3, 3, 6, 3 },
                { 1, 3, 4, 3, 6 },
                { 1, 12, 3, 15, 3 },
                { 1, 15, 4, 15, 6 },
                { 1, 3, 15, 6, 15 },
                { 1, 3, 12, 3, 14 },
                { 1, 12, 15, 15, 15 },
                { 1, 15, 12, 15, 14 },
            };
        case 'E': // open left, right
            // Both side columns are split while the top and bottom rows stay whole, with the
            // bracket set as interior.
            return new int[][] {
                { 1, 0, 0, 18, 0 },
                { 1, 0, 18, 18, 18 },
                { 1, 0, 1, 0, 7 },
                { 1, 0, 11, 0, 17 },
                { 1, 18, 1, 18, 7 },
                { 1, 18, 11, 18, 17 },
                { 1, 3, 3, 6, 3 },
                { 1, 3, 4, 3, 6 },
                { 1, 12, 3, 15, 3 },
                { 1, 15, 4, 15, 6 },
                { 1, 3, 15, 6, 15 },
                { 1, 3, 12, 3, 14 },
                { 1, 12, 15, 15, 15 },
                { 1, 15, 12, 15, 14 },
            };
        // 'F' and every character without a case land here. The empty array adds no terrain, and a
        // loop over it simply runs zero times.
        default:
            return new int[][] { };
        }
    }

    /**
     * Walls (type 2) and minions (type 5) for the second character of a room's layout code
     * ('0' and 'F' are not asked for here). They keep to the middle of the room, clear of the
     * terrain and of the cells where the player comes in.
     */
    public static int[][] getEnemyLayout(char c) {
        // Another switch on one character, with fourteen cases '1' to '9' and 'A' to 'E'. '0', 'F'
        // and every other character return an empty table from default. Every cell named in these
        // tables lies between 4 and 14 on both axes. Walls are listed as one row per cell, while
        // minion rows may span a line or a block of cells.
        switch (c) {
        case '1': // a wall across the middle
            // Nine single-cell walls on row y 9, from x 5 to x 13, centred on (9, 9). Cells x 4
            // and x 14 of that row stay free.
            return new int[][] {
                { 2, 5, 9, 5, 9 }, { 2, 6, 9, 6, 9 }, { 2, 7, 9, 7, 9 }, { 2, 8, 9, 8, 9 },
                { 2, 9, 9, 9, 9 }, { 2, 10, 9, 10, 9 }, { 2, 11, 9, 11, 9 }, { 2, 12, 9, 12, 9 },
                { 2, 13, 9, 13, 9 },
            };
        case '2': // a wall down the middle
            // The transpose of '1': nine walls on column x 9, from y 5 to y 13.
            return new int[][] {
                { 2, 9, 5, 9, 5 }, { 2, 9, 6, 9, 6 }, { 2, 9, 7, 9, 7 }, { 2, 9, 8, 9, 8 },
                { 2, 9, 9, 9, 9 }, { 2, 9, 10, 9, 10 }, { 2, 9, 11, 9, 11 }, { 2, 9, 12, 9, 12 },
                { 2, 9, 13, 9, 13 },
            };
        case '3': // four minion pairs around the centre
            // Each row here is a 2 by 2 rectangle, not a single cell; {5, 6, 7, 7, 8} covers x 6
            // to 7 and y 7 to 8. The four rectangles mirror one another around the centre, so
            // column x 8 to 10 and row y 9 stay empty.
            return new int[][] {
                { 5, 6, 7, 7, 8 },
                { 5, 11, 7, 12, 8 },
                { 5, 6, 10, 7, 11 },
                { 5, 11, 10, 12, 11 },
            };
        case '4': // a ring of walls round the centre
            // A hollow 5 by 5 square. Rows y 7 and y 11 span x 7 to 11 (5 cells each), and columns
            // x 7 and x 11 add only y 8 to 10 (3 cells each). That gives 16 cells with each corner
            // listed once, and the 3 by 3 core from (8, 8) to (10, 10) stays empty.
            return new int[][] {
                { 2, 7, 7, 7, 7 }, { 2, 8, 7, 8, 7 }, { 2, 9, 7, 9, 7 }, { 2, 10, 7, 10, 7 },
                { 2, 11, 7, 11, 7 },
                { 2, 7, 11, 7, 11 }, { 2, 8, 11, 8, 11 }, { 2, 9, 11, 9, 11 },
                { 2, 10, 11, 10, 11 }, { 2, 11, 11, 11, 11 },
                { 2, 7, 8, 7, 8 }, { 2, 7, 9, 7, 9 }, { 2, 7, 10, 7, 10 },
                { 2, 11, 8, 11, 8 }, { 2, 11, 9, 11, 9 }, { 2, 11, 10, 11, 10 },
            };
        case '5': // walls in front of the four exits
            // Each group of three sits on row or column 4 or 14 and lines up with that side's
            // three-cell gap at 8 to 10; for example, (8, 4) to (10, 4) faces the top opening. The
            // table is the same whatever sides the terrain actually opens.
            return new int[][] {
                { 2, 8, 4, 8, 4 }, { 2, 9, 4, 9, 4 }, { 2, 10, 4, 10, 4 },
                { 2, 8, 14, 8, 14 }, { 2, 9, 14, 9, 14 }, { 2, 10, 14, 10, 14 },
                { 2, 4, 8, 4, 8 }, { 2, 4, 9, 4, 9 }, { 2, 4, 10, 4, 10 },
                { 2, 14, 8, 14, 8 }, { 2, 14, 9, 14, 9 }, { 2, 14, 10, 14, 10 },
            };
        case '6': // minions in front of the four exits
            // The same twelve cells as '5', written as four three-cell type 5 rectangles, such as
            // {5, 8, 4, 10, 4} for x 8 to 10 on y 4.
            return new int[][] {
                { 5, 8, 4, 10, 4 },
                { 5, 8, 14, 10, 14 },
                { 5, 4, 8, 4, 10 },
                { 5, 14, 8, 14, 10 },
            };
        case '7': // a cross of walls
            // Column x 9 runs from y 4 to y 14 (11 rows) and includes the centre (9, 9). Row y 9
            // then adds only x 4 to 8 and x 10 to 14, so the centre is not listed twice, giving 21
            // walls in all.
            return new int[][] {
                { 2, 9, 4, 9, 4 }, { 2, 9, 5, 9, 5 }, { 2, 9, 6, 9, 6 }, { 2, 9, 7, 9, 7 },
                { 2, 9, 8, 9, 8 }, { 2, 9, 9, 9, 9 }, { 2, 9, 10, 9, 10 }, { 2, 9, 11, 9, 11 },
                { 2, 9, 12, 9, 12 }, { 2, 9, 13, 9, 13 }, { 2, 9, 14, 9, 14 },
                { 2, 4, 9, 4, 9 }, { 2, 5, 9, 5, 9 }, { 2, 6, 9, 6, 9 }, { 2, 7, 9, 7, 9 },
                { 2, 8, 9, 8, 9 },
                { 2, 10, 9, 10, 9 }, { 2, 11, 9, 11, 9 }, { 2, 12, 9, 12, 9 }, { 2, 13, 9, 13, 9 },
                { 2, 14, 9, 14, 9 },
            };
        case '8': // a line of minions across the middle
            // One rectangle one cell high: x 4 to 14 on y 9, which is eleven cells.
            return new int[][] {
                { 5, 4, 9, 14, 9 },
            };
        case '9': // walls above and below, minions left and right
            // Three walls each on y 5 and y 13 (x 8 to 10), and two three-cell minion columns on x
            // 5 and x 13 (y 8 to 10). The four groups face one another across the centre.
            return new int[][] {
                { 2, 8, 5, 8, 5 }, { 2, 9, 5, 9, 5 }, { 2, 10, 5, 10, 5 },
                { 2, 8, 13, 8, 13 }, { 2, 9, 13, 9, 13 }, { 2, 10, 13, 10, 13 },
                { 5, 5, 8, 5, 10 },
                { 5, 13, 8, 13, 10 },
            };
        case 'A': // single minions spread over the room
            // Nine single cells: the centre, four diagonal cells two steps from it at (7, 7), (11,
            // 7), (7, 11) and (11, 11), and four axis cells at 5 and 13.
            return new int[][] {
                { 5, 7, 7, 7, 7 },
                { 5, 11, 7, 11, 7 },
                { 5, 9, 9, 9, 9 },
                { 5, 7, 11, 7, 11 },
                { 5, 11, 11, 11, 11 },
                { 5, 9, 5, 9, 5 },
                { 5, 9, 13, 9, 13 },
                { 5, 5, 9, 5, 9 },
                { 5, 13, 9, 13, 9 },
            };
        case 'B': // two upright walls
            // Two columns, x 7 and x 11, each with one wall per cell from y 4 to y 14. That is 22
            // rows, with a three-cell corridor from x 8 to 10 between them.
            return new int[][] {
                { 2, 7, 4, 7, 4 }, { 2, 7, 5, 7, 5 }, { 2, 7, 6, 7, 6 }, { 2, 7, 7, 7, 7 },
                { 2, 7, 8, 7, 8 }, { 2, 7, 9, 7, 9 }, { 2, 7, 10, 7, 10 }, { 2, 7, 11, 7, 11 },
                { 2, 7, 12, 7, 12 }, { 2, 7, 13, 7, 13 }, { 2, 7, 14, 7, 14 },
                { 2, 11, 4, 11, 4 }, { 2, 11, 5, 11, 5 }, { 2, 11, 6, 11, 6 }, { 2, 11, 7, 11, 7 },
                { 2, 11, 8, 11, 8 }, { 2, 11, 9, 11, 9 }, { 2, 11, 10, 11, 10 },
                { 2, 11, 11, 11, 11 }, { 2, 11, 12, 11, 12 }, { 2, 11, 13, 11, 13 },
                { 2, 11, 14, 11, 14 },
            };
        case 'C': // two level walls
            // The transpose of 'B': rows y 7 and y 11 from x 4 to 14, leaving the corridor y 8 to
            // 10 open.
            return new int[][] {
                { 2, 4, 7, 4, 7 }, { 2, 5, 7, 5, 7 }, { 2, 6, 7, 6, 7 }, { 2, 7, 7, 7, 7 },
                { 2, 8, 7, 8, 7 }, { 2, 9, 7, 9, 7 }, { 2, 10, 7, 10, 7 }, { 2, 11, 7, 11, 7 },
                { 2, 12, 7, 12, 7 }, { 2, 13, 7, 13, 7 }, { 2, 14, 7, 14, 7 },
                { 2, 4, 11, 4, 11 }, { 2, 5, 11, 5, 11 }, { 2, 6, 11, 6, 11 }, { 2, 7, 11, 7, 11 },
                { 2, 8, 11, 8, 11 }, { 2, 9, 11, 9, 11 }, { 2, 10, 11, 10, 11 },
                { 2, 11, 11, 11, 11 }, { 2, 12, 11, 12, 11 }, { 2, 13, 11, 13, 11 },
                { 2, 14, 11, 14, 11 },
            };
        case 'D': // a ring of minions round the centre
            // The same 16 cells as the ring in '4', written as four minion rectangles. Two
            // five-cell rows sit on y 7 and y 11, and two three-cell columns sit on x 7 and x 11
            // and skip the corners.
            return new int[][] {
                { 5, 7, 7, 11, 7 },
                { 5, 7, 11, 11, 11 },
                { 5, 7, 8, 7, 10 },
                { 5, 11, 8, 11, 10 },
            };
        case 'E': // walls left and right, minions above and below
            // Walls on y 9 at x 4 to 6 and x 12 to 14, and minion columns on x 9 at y 4 to 6 and y
            // 12 to 14. Nothing falls inside the square from (7, 7) to (11, 11).
            return new int[][] {
                { 2, 4, 9, 4, 9 }, { 2, 5, 9, 5, 9 }, { 2, 6, 9, 6, 9 },
                { 2, 12, 9, 12, 9 }, { 2, 13, 9, 13, 9 }, { 2, 14, 9, 14, 9 },
                { 5, 9, 4, 9, 6 },
                { 5, 9, 12, 9, 14 },
            };
        // '0', 'F' and any character without a case fall through to an empty table.
        default:
            return new int[][] { };
        }
    }

    /**
     * The fixed ('F') rooms of each stage, keyed 100 * stage + 10 * mapX + mapY; an empty table
     * for any other room. Each stage has one boss room (its boss, type 400 + stage): its border
     * is drawn in boss blocks (type 3, over the terrain) and warning blocks (type 4) close its
     * open sides behind the player. Enemy rows are single cells; enemies that place themselves
     * (the bosses and mid-bosses) are given the centre cell.
     */
    public static int[][] getFixedLayout(int stage, int mapX, int mapY) {
        // Builds one int key from the three arguments. mapY fills the units digit, mapX the tens
        // and stage the hundreds and up; for example, stage 2 with mapX 2 and mapY 3 gives 200 +
        // 20 + 3 = 223, the stage 2 boss room below. Stage 0 keys have at most two digits, so (1,
        // 1) gives 11. Keys stay distinct only while mapX and mapY are 0 to 9, and every case here
        // uses digits 0 to 8.
        switch (100 * stage + 10 * mapX + mapY) {
        // ---- stage 0 ----
        case 11: // (1, 1) CurveEnemy, Mine
            // Ordinary rooms list each enemy as a one-cell row, mostly on a few fixed spots. These
            // are the diagonals (6, 6), (12, 6), (6, 12) and (12, 12), the axis cells (9, 5), (9,
            // 13), (5, 9) and (13, 9), and the centre (9, 9).
            return new int[][] {
                { 104, 6, 6, 6, 6 },
                { 104, 9, 5, 9, 5 },
                { 104, 12, 6, 12, 6 },
                { 121, 9, 13, 9, 13 },
            };
        case 13: // (1, 3) SpinnerEnemy, Wheel
            return new int[][] {
                { 100, 6, 6, 6, 6 },
                { 100, 12, 12, 12, 12 },
                { 102, 12, 6, 12, 6 },
                { 102, 6, 12, 6, 12 },
            };
        case 20: // (2, 0) boss room: MessageBoss
            // A boss room redraws the border in type 3 and fills its gaps with type 4. Here the
            // top row is whole, while the bottom, left and right lines are split at 8 to 10. The
            // three type 4 rows fill exactly those gaps, so types 3 and 4 together cover all 72
            // border cells. The boss type 400 is 400 + 0.
            return new int[][] {
                { 3, 0, 0, 18, 0 },
                { 3, 0, 18, 7, 18 },
                { 3, 11, 18, 18, 18 },
                { 3, 0, 1, 0, 7 },
                { 3, 0, 11, 0, 17 },
                { 3, 18, 1, 18, 7 },
                { 3, 18, 11, 18, 17 },
                { 4, 8, 18, 10, 18 },
                { 4, 0, 8, 0, 10 },
                { 4, 18, 8, 18, 10 },
                { 400, 9, 9, 9, 9 },
            };
        case 21: // (2, 1) SpinnerEnemy, ShooterEnemy
            // Two cells each of two types, on the left and right axis cells and the two top
            // diagonals.
            return new int[][] {
                { 100, 5, 9, 5, 9 },
                { 100, 13, 9, 13, 9 },
                { 103, 6, 6, 6, 6 },
                { 103, 12, 6, 12, 6 },
            };
        case 23: // (2, 3) HoverBot, ShooterEnemy
            return new int[][] {
                { 101, 6, 6, 6, 6 },
                { 101, 9, 5, 9, 5 },
                { 101, 12, 6, 12, 6 },
                { 103, 5, 9, 5, 9 },
                { 103, 13, 9, 13, 9 },
            };
        case 30: // (3, 0) Mine, Wheel
            return new int[][] {
                { 121, 6, 6, 6, 6 },
                { 121, 12, 12, 12, 12 },
                { 102, 12, 6, 12, 6 },
                { 102, 6, 12, 6, 12 },
            };
        case 31: // (3, 1) mid-boss: TwinEyeBoss
            // A mid-boss room has a single row on the centre cell. Stages 0 to 4 use types 150 to
            // 154 in order, one per stage.
            return new int[][] {
                { 150, 9, 9, 9, 9 },
            };
        // ---- stage 1 ----
        case 113: // (1, 3) boss room: TwinClawBoss
            // Stage 1's boss room: the top row and left column are split while the bottom and
            // right stay whole. So warning blocks go only on the top gap (8, 0) to (10, 0) and the
            // left gap (0, 8) to (0, 10). The boss type 401 is 400 + 1.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 18, 18 },
                { 3, 0, 1, 0, 7 },
                { 3, 0, 11, 0, 17 },
                { 3, 18, 1, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 4, 0, 8, 0, 10 },
                { 401, 9, 9, 9, 9 },
            };
        case 120: // (2, 0) OrbitShooter, SwingGunner
            return new int[][] {
                { 107, 6, 6, 6, 6 },
                { 107, 12, 6, 12, 6 },
                { 108, 6, 12, 6, 12 },
                { 108, 12, 12, 12, 12 },
            };
        case 121: // (2, 1) WanderingEnemy, HomingDart
            return new int[][] {
                { 109, 6, 6, 6, 6 },
                { 109, 12, 12, 12, 12 },
                { 110, 12, 6, 12, 6 },
                { 110, 6, 12, 6, 12 },
            };
        case 122: // (2, 2) mid-boss: TwinGuard
            return new int[][] {
                { 151, 9, 9, 9, 9 },
            };
        case 123: // (2, 3) ChaseWingEnemy, WanderingEnemy
            return new int[][] {
                { 106, 6, 6, 6, 6 },
                { 106, 12, 6, 12, 6 },
                { 109, 6, 12, 6, 12 },
                { 109, 12, 12, 12, 12 },
            };
        case 130: // (3, 0) SwayEnemy, HomingDart
            return new int[][] {
                { 105, 6, 6, 6, 6 },
                { 105, 12, 6, 12, 6 },
                { 110, 5, 9, 5, 9 },
                { 110, 13, 9, 13, 9 },
            };
        case 142: // (4, 2) SwayEnemy, OrbitShooter
            return new int[][] {
                { 105, 6, 6, 6, 6 },
                { 105, 9, 5, 9, 5 },
                { 105, 12, 6, 12, 6 },
                { 107, 5, 9, 5, 9 },
                { 107, 13, 9, 13, 9 },
            };
        case 143: // (4, 3) ChaseWingEnemy, SwingGunner
            return new int[][] {
                { 106, 6, 6, 6, 6 },
                { 106, 9, 5, 9, 5 },
                { 106, 12, 6, 12, 6 },
                { 108, 9, 13, 9, 13 },
            };
        // ---- stage 2 ----
        case 200: // (0, 0) PulseRing, Mine
            // Key 200 is stage 2 at (0, 0); with mapX and mapY both zero, the key is just 100 *
            // stage.
            return new int[][] {
                { 114, 6, 6, 6, 6 },
                { 114, 12, 12, 12, 12 },
                { 123, 9, 9, 9, 9 },
            };
        case 211: // (1, 1) SpinnerEnemy2, ShieldEnemy
            return new int[][] {
                { 122, 6, 6, 6, 6 },
                { 122, 9, 5, 9, 5 },
                { 122, 12, 6, 12, 6 },
                { 111, 9, 13, 9, 13 },
            };
        case 212: // (1, 2) mid-boss: CarrotBoss
            return new int[][] {
                { 152, 9, 9, 9, 9 },
            };
        case 213: // (1, 3) RocketTurret, OrbEnemy, PulseRing
            // Three types share the four axis cells: one at (9, 5), the second at (5, 9) and (13,
            // 9), and the third at (9, 13).
            return new int[][] {
                { 113, 9, 5, 9, 5 },
                { 112, 5, 9, 5, 9 },
                { 112, 13, 9, 13, 9 },
                { 114, 9, 13, 9, 13 },
            };
        case 223: // (2, 3) boss room: FortressBoss
            // All four sides are open, so there are eight type 3 pieces and four type 4 rows, one
            // per gap. The boss type 402 is 400 + 2.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 7, 18 },
                { 3, 11, 18, 18, 18 },
                { 3, 0, 1, 0, 7 },
                { 3, 0, 11, 0, 17 },
                { 3, 18, 1, 18, 7 },
                { 3, 18, 11, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 4, 8, 18, 10, 18 },
                { 4, 0, 8, 0, 10 },
                { 4, 18, 8, 18, 10 },
                { 402, 9, 9, 9, 9 },
            };
        case 231: // (3, 1) OrbEnemy, RocketTurret
            return new int[][] {
                { 112, 6, 6, 6, 6 },
                { 112, 12, 12, 12, 12 },
                { 113, 12, 6, 12, 6 },
                { 113, 6, 12, 6, 12 },
            };
        case 240: // (4, 0) ShieldEnemy, SpinnerEnemy2
            return new int[][] {
                { 111, 5, 9, 5, 9 },
                { 111, 13, 9, 13, 9 },
                { 122, 6, 6, 6, 6 },
                { 122, 12, 6, 12, 6 },
            };
        // ---- stage 3 ----
        case 302: // (0, 2) boss room: FortressBoss2
            // The top and bottom rows are split while both side columns run whole from y 1 to 17,
            // so only the top and bottom gaps get warning rows.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 7, 18 },
                { 3, 11, 18, 18, 18 },
                { 3, 0, 1, 0, 17 },
                { 3, 18, 1, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 4, 8, 18, 10, 18 },
                { 403, 9, 9, 9, 9 },
            };
        case 310: // (1, 0) ChaserEnemy, FreezeEnemy
            return new int[][] {
                { 120, 6, 6, 6, 6 },
                { 120, 12, 12, 12, 12 },
                { 115, 12, 6, 12, 6 },
                { 115, 6, 12, 6, 12 },
            };
        case 313: // (1, 3) mid-boss: SparkBoss
            return new int[][] {
                { 153, 9, 9, 9, 9 },
            };
        case 314: // (1, 4) BarrierEnemy, SpinBlade
            return new int[][] {
                { 118, 9, 5, 9, 5 },
                { 118, 9, 13, 9, 13 },
                { 119, 5, 9, 5, 9 },
                { 119, 13, 9, 13, 9 },
            };
        case 322: // (2, 2) EyeEnemy, BarrierEnemy
            return new int[][] {
                { 117, 6, 6, 6, 6 },
                { 117, 9, 5, 9, 5 },
                { 117, 12, 6, 12, 6 },
                { 118, 9, 13, 9, 13 },
            };
        case 323: // (2, 3) SwingEnemy, EyeEnemy
            return new int[][] {
                { 116, 5, 9, 5, 9 },
                { 116, 13, 9, 13, 9 },
                { 117, 6, 6, 6, 6 },
                { 117, 12, 12, 12, 12 },
            };
        case 332: // (3, 2) FreezeEnemy, SwingEnemy
            return new int[][] {
                { 115, 6, 6, 6, 6 },
                { 115, 12, 6, 12, 6 },
                { 116, 6, 12, 6, 12 },
                { 116, 12, 12, 12, 12 },
            };
        case 343: // (4, 3) SpinBlade, ChaserEnemy
            return new int[][] {
                { 119, 6, 6, 6, 6 },
                { 119, 9, 5, 9, 5 },
                { 119, 12, 6, 12, 6 },
                { 120, 9, 13, 9, 13 },
            };
        // ---- stage 4 ----
        case 412: // (1, 2) ShutterEnemy, SpinnerEnemy
            return new int[][] {
                { 124, 6, 6, 6, 6 },
                { 124, 12, 6, 12, 6 },
                { 100, 6, 12, 6, 12 },
                { 100, 12, 12, 12, 12 },
            };
        case 413: // (1, 3) SwingerEnemy, OrbBoss
            return new int[][] {
                { 125, 6, 6, 6, 6 },
                { 125, 12, 6, 12, 6 },
                { 126, 9, 13, 9, 13 },
            };
        case 421: // (2, 1) SwingerEnemy, ShooterEnemy
            return new int[][] {
                { 125, 6, 6, 6, 6 },
                { 125, 12, 12, 12, 12 },
                { 103, 12, 6, 12, 6 },
                { 103, 6, 12, 6, 12 },
            };
        case 423: // (2, 3) ShutterEnemy, OrbBoss, CurveEnemy
            return new int[][] {
                { 124, 9, 5, 9, 5 },
                { 126, 5, 9, 5, 9 },
                { 126, 13, 9, 13, 9 },
                { 104, 6, 12, 6, 12 },
                { 104, 12, 12, 12, 12 },
            };
        case 432: // (3, 2) boss room: FortressBoss3
            // The top, bottom and right lines are split and the left column runs unbroken, so
            // warning rows fill the other three gaps. The boss type is 404.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 7, 18 },
                { 3, 11, 18, 18, 18 },
                { 3, 0, 1, 0, 17 },
                { 3, 18, 1, 18, 7 },
                { 3, 18, 11, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 4, 8, 18, 10, 18 },
                { 4, 18, 8, 18, 10 },
                { 404, 9, 9, 9, 9 },
            };
        case 433: // (3, 3) mid-boss: ChainBoss
            return new int[][] {
                { 154, 9, 9, 9, 9 },
            };
        // ---- stage 5 ----
        case 512: // (1, 2) FreezeEnemy, Mine
            return new int[][] {
                { 115, 6, 6, 6, 6 },
                { 115, 6, 12, 6, 12 },
                { 121, 12, 6, 12, 6 },
                { 121, 12, 12, 12, 12 },
            };
        case 521: // (2, 1) OrbEnemy, SpinnerEnemy
            return new int[][] {
                { 112, 6, 6, 6, 6 },
                { 112, 9, 5, 9, 5 },
                { 112, 12, 6, 12, 6 },
                { 100, 5, 9, 5, 9 },
                { 100, 13, 9, 13, 9 },
            };
        case 523: // (2, 3) boss room: SpinBoss
            // The same border and warning rows as the stage 2 boss room at key 223, with boss type
            // 405.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 7, 18 },
                { 3, 11, 18, 18, 18 },
                { 3, 0, 1, 0, 7 },
                { 3, 0, 11, 0, 17 },
                { 3, 18, 1, 18, 7 },
                { 3, 18, 11, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 4, 8, 18, 10, 18 },
                { 4, 0, 8, 0, 10 },
                { 4, 18, 8, 18, 10 },
                { 405, 9, 9, 9, 9 },
            };
        case 532: // (3, 2) OrbEnemy, EyeEnemy, WanderingEnemy
            return new int[][] {
                { 112, 6, 6, 6, 6 },
                { 112, 6, 12, 6, 12 },
                { 117, 12, 6, 12, 6 },
                { 117, 12, 12, 12, 12 },
                { 109, 9, 9, 9, 9 },
            };
        // ---- stage 6 ----
        case 610: // (1, 0) boss room: SegmentedBoss
            // The same border shape as the stage 0 boss room at key 20: the top row is whole and
            // the other three gaps get warnings. The boss type is 406.
            return new int[][] {
                { 3, 0, 0, 18, 0 },
                { 3, 0, 18, 7, 18 },
                { 3, 11, 18, 18, 18 },
                { 3, 0, 1, 0, 7 },
                { 3, 0, 11, 0, 17 },
                { 3, 18, 1, 18, 7 },
                { 3, 18, 11, 18, 17 },
                { 4, 8, 18, 10, 18 },
                { 4, 0, 8, 0, 10 },
                { 4, 18, 8, 18, 10 },
                { 406, 9, 9, 9, 9 },
            };
        case 614: // (1, 4) ShutterEnemy, HomingDart
            return new int[][] {
                { 124, 6, 6, 6, 6 },
                { 124, 12, 6, 12, 6 },
                { 110, 6, 12, 6, 12 },
                { 110, 12, 12, 12, 12 },
            };
        case 624: // (2, 4) RocketTurret, BarrierEnemy, SpinBlade
            return new int[][] {
                { 113, 6, 6, 6, 6 },
                { 113, 12, 6, 12, 6 },
                { 118, 9, 13, 9, 13 },
                { 119, 5, 9, 5, 9 },
                { 119, 13, 9, 13, 9 },
            };
        case 632: // (3, 2) SwingerEnemy, PulseRing
            return new int[][] {
                { 125, 6, 6, 6, 6 },
                { 125, 12, 12, 12, 12 },
                { 114, 12, 6, 12, 6 },
                { 114, 6, 12, 6, 12 },
            };
        case 635: // (3, 5) ChaseWingEnemy, Wheel
            return new int[][] {
                { 106, 6, 6, 6, 6 },
                { 106, 9, 5, 9, 5 },
                { 106, 12, 6, 12, 6 },
                { 102, 6, 12, 6, 12 },
                { 102, 12, 12, 12, 12 },
            };
        // ---- stage 7 ----
        case 701: // (0, 1) boss room: TwinEyeBoss2
            // The same border shape as the stage 4 boss room at key 432, with boss type 407.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 7, 18 },
                { 3, 11, 18, 18, 18 },
                { 3, 0, 1, 0, 17 },
                { 3, 18, 1, 18, 7 },
                { 3, 18, 11, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 4, 8, 18, 10, 18 },
                { 4, 18, 8, 18, 10 },
                { 407, 9, 9, 9, 9 },
            };
        case 703: // (0, 3) OrbBoss, OrbitShooter
            return new int[][] {
                { 126, 6, 6, 6, 6 },
                { 126, 12, 12, 12, 12 },
                { 107, 12, 6, 12, 6 },
                { 107, 6, 12, 6, 12 },
            };
        case 712: // (1, 2) SwingGunner, SpinnerEnemy2
            return new int[][] {
                { 108, 6, 6, 6, 6 },
                { 108, 12, 6, 12, 6 },
                { 122, 6, 12, 6, 12 },
                { 122, 12, 12, 12, 12 },
            };
        case 713: // (1, 3) SwingEnemy, ChaserEnemy
            return new int[][] {
                { 116, 6, 6, 6, 6 },
                { 116, 12, 6, 12, 6 },
                { 120, 6, 12, 6, 12 },
                { 120, 12, 12, 12, 12 },
            };
        case 721: // (2, 1) CurveEnemy, HoverBot, EyeEnemy
            return new int[][] {
                { 104, 6, 6, 6, 6 },
                { 104, 12, 6, 12, 6 },
                { 101, 6, 12, 6, 12 },
                { 101, 12, 12, 12, 12 },
                { 117, 9, 9, 9, 9 },
            };
        case 722: // (2, 2) SwayEnemy, ShieldEnemy
            return new int[][] {
                { 105, 6, 6, 6, 6 },
                { 105, 9, 5, 9, 5 },
                { 105, 12, 6, 12, 6 },
                { 111, 5, 9, 5, 9 },
                { 111, 13, 9, 13, 9 },
            };
        // ---- stage 8 ----
        case 820: // (2, 0) Mine, OrbitShooter2
            // Five different types, one cell each, on the four diagonals and the centre.
            return new int[][] {
                { 121, 6, 6, 6, 6 },
                { 123, 12, 6, 12, 6 },
                { 128, 6, 12, 6, 12 },
                { 129, 12, 12, 12, 12 },
                { 130, 9, 9, 9, 9 },
            };
        case 851: // (5, 1) boss room: MineBoss
            // The same border shape as the stage 1 boss room at key 113, with the top and left
            // gaps warned, and boss type 408.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 18, 18 },
                { 3, 0, 1, 0, 7 },
                { 3, 0, 11, 0, 17 },
                { 3, 18, 1, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 4, 0, 8, 0, 10 },
                { 408, 9, 9, 9, 9 },
            };
        // ---- stage 9: the bosses of stages 0-8 (400-408, on their non-boss path here) and
        // the five mid-bosses, then the boss, MultiPhaseBoss, atop the right-hand column ----
        case 911: // (1, 1) SparkBoss
            // Stage 9 rooms other than 931 carry no type 3 or type 4 rows, only enemy rows on
            // single cells.
            return new int[][] {
                { 153, 9, 9, 9, 9 },
            };
        case 912: // (1, 2) CarrotBoss
            return new int[][] {
                { 152, 9, 9, 9, 9 },
            };
        case 914: // (1, 4) TwinGuard
            return new int[][] {
                { 151, 9, 9, 9, 9 },
            };
        case 915: // (1, 5) TwinEyeBoss
            return new int[][] {
                { 150, 9, 9, 9, 9 },
            };
        case 916: // (1, 6) start room, no enemies
            // An explicit empty table, the same result the default case gives.
            return new int[][] { };
        case 917: // (1, 7) MessageBoss, ChainBoss
            // The only room here with two boss-range rows. The 400 row sits at (15, 9), six cells
            // right of the centre, and the centre cell goes to type 154.
            return new int[][] {
                { 400, 15, 9, 15, 9 },
                { 154, 9, 9, 9, 9 },
            };
        case 928: // (2, 8) TwinClawBoss
            return new int[][] {
                { 401, 9, 9, 9, 9 },
            };
        case 931: // (3, 1) boss room: MultiPhaseBoss
            // The last boss room has only its top row split, so one warning row closes (8, 0) to
            // (10, 0). Types 3 and 4 again cover all 72 border cells: the top row gives 8 + 8 + 3,
            // the bottom row 19, and each side column 17. The boss type 409 is 400 + 9.
            return new int[][] {
                { 3, 0, 0, 7, 0 },
                { 3, 11, 0, 18, 0 },
                { 3, 0, 18, 18, 18 },
                { 3, 0, 1, 0, 17 },
                { 3, 18, 1, 18, 17 },
                { 4, 8, 0, 10, 0 },
                { 409, 9, 9, 9, 9 },
            };
        case 932: // (3, 2) MineBoss
            // Cases 932 to 938 walk down column 3 from mapY 2 to mapY 8, with boss types 408 down
            // to 402, one per room.
            return new int[][] {
                { 408, 9, 9, 9, 9 },
            };
        case 933: // (3, 3) TwinEyeBoss2
            return new int[][] {
                { 407, 9, 9, 9, 9 },
            };
        case 934: // (3, 4) SegmentedBoss
            return new int[][] {
                { 406, 9, 9, 9, 9 },
            };
        case 935: // (3, 5) SpinBoss
            return new int[][] {
                { 405, 9, 9, 9, 9 },
            };
        case 936: // (3, 6) FortressBoss3
            return new int[][] {
                { 404, 9, 9, 9, 9 },
            };
        case 937: // (3, 7) FortressBoss2
            return new int[][] {
                { 403, 9, 9, 9, 9 },
            };
        case 938: // (3, 8) FortressBoss
            return new int[][] {
                { 402, 9, 9, 9, 9 },
            };
        // Any key without a case, including every room of a stage that is not listed, gives an
        // empty table, so callers never receive null.
        default:
            return new int[][] { };
        }
    }
}
