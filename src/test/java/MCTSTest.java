/*
 * Tests the MCTS search on one tic-tac-toe position where p1 must block at (0,2). It covers the
 * UCB and AMAF programs' printed output, the search tree exported as Swing nodes and as a Graphviz
 * file, two more tree policies, both stopping conditions, and moving the root forward with take.
 * Helpers build the position, run a 100-iteration search from a seeded Random and check its
 * answer, and capture what a main method prints. The headless property is set in a static block,
 * so it is in place before any test calls a main method.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MCTS.Base.Action;
import MCTS.Base.MCTSAMAF;
import MCTS.Base.MCTS_2;
import MCTS.Base.Player;
import MCTS.Base.State;
import MCTS.Base.StateInfo;
import MCTS.Base.StateInfoAMAF;
import MCTS.Conditions.StopAfterMaxIterations;
import MCTS.Conditions.StopAfterTimerOut;
import MCTS.Conditions.StoppingCondition;
import MCTS.Policies.AlphaAMAFPolicy;
import MCTS.Policies.RandomPolicy;
import MCTS.Policies.RandomPolicyTimedOut;
import MCTS.Policies.TreePolicy;
import MCTS.Policies.UCB1TunedPolicy;
import MCTS.Policies.UCB1TunedPolicyWithDiscreteHeuristic;
import MCTS.Policies.UpperConfidenceBoundPolicy;
import TicTacToe.TTTAction;
import Tree.ANaire;

import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MCTSTest {
    static {
        System.setProperty("java.awt.headless", "true"); // la fenêtre de TTTMain échoue au lieu de s'ouvrir
    }

    /**
     * Expected answer at the position; the tests compare it with assertEquals, so they rely on
     * TTTAction equality rather than identity.
     */
    private static final Action BLOCK = new TTTAction(Player.p1, 0, 2);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // la position de TTTMain : p1 doit bloquer en (0,2)
    private static State blockPosition() {
        // Moves alternate from p1: p1(0,0), p2(1,1), p1(1,0), p2(2,0), printed as rows "x _ _", "x
        // o _", "o _ _". p2 then holds (2,0) and (1,1), so (0,2) completes its anti-diagonal
        // unless p1 takes it.
        return TTTStateTest.play(0, 0, 1, 1, 1, 0, 2, 0);
    }

    // la recherche de TTTMain, avec une autre politique d'arbre
    private static MCTS_2<StateInfo> search(Random rand, TreePolicy policy) {
        // One Random object feeds both the tree policy and the rollout policy, so the seed fixes
        // the whole run.
        MCTS_2<StateInfo> mcts = new MCTS_2<>(rand, new StopAfterMaxIterations(100), policy, new RandomPolicy(rand), StateInfo.class, MCTS_2.DEBUG.NO);
        // Asserting here means every caller also checks that the search finds the block.
        assertEquals(BLOCK, mcts.search(blockPosition()));
        return mcts;
    }

    private static MCTS_2<StateInfo> searchAsTTTMain() {
        // The seed 1024 and the UCB policy with the default constant give a fixed tree that later
        // tests inspect.
        Random rand = new Random(1024);
        return search(rand, new UpperConfidenceBoundPolicy(rand, MCTS_2.DEFAULT_EXPLORATION_CONST));
    }

    private static String output(Runnable main) {
        // The finally block restores the real stream even when main throws, as TTTMain does here;
        // otherwise later tests would print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void ucbProgramPrintsTheBlockingMove() {
        String out = output(() -> {
            try {
                // fail is reached only if main returns normally; the HeadlessException lets the
                // test check what was printed before the window.
                TTTMain.main(new String[0]);
                fail("TTTMain should open its window");
            } catch (HeadlessException e) {
                // pas d'écran : la fenêtre vient après la recherche
            }
        });
        assertTrue(out, out.startsWith("Monte Carlo Tree Search Library v0.2"));
        assertTrue(out, out.contains("x _ _ \nx o _ \no _ _ \n"));
        assertTrue(out, out.contains("Next player to play: p1\nMCTS action: p1(0,2)\n"));
    }

    @Test
    public void windowTreeShowsEveryTriedMove() {
        MCTS_2<StateInfo> mcts = searchAsTTTMain();
        // The root has 5 children because 4 of the 9 squares are taken, and the assertions expect
        // all 5 moves to be tried within 100 iterations.
        DefaultMutableTreeNode root = mcts.tree.toNTree();
        assertEquals(mcts.tree.getUserObject().toString(), root.getUserObject());
        assertEquals(5, root.getChildCount());
        for (int i = 0; i < 5; i++) {
            StateInfo child = mcts.tree.getOneChild(i).getUserObject();
            String label = (String) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            // Each Swing label starts with the child's action, a newline and its state, and ends
            // with "/" and its visit count.
            assertTrue(label, label.startsWith(child.getAction() + "\n" + child.getState()));
            assertTrue(label, label.endsWith("/" + child.getNumberOfVisits()));
        }
    }

    @Test
    public void amafProgramPrintsTheBlockingMoveAndKeepsAMAFCounts() {
        // The AMAF program prints only its chosen action.
        assertEquals("p1(0,2)\n", output(() -> TTTMainAMAF.main(new String[0])));

        Random rand = new Random(1024);
        // The rollout policy is null here, and the search still returns the blocking move.
        MCTSAMAF mcts = new MCTSAMAF(rand, new StopAfterMaxIterations(50), new AlphaAMAFPolicy(rand, MCTS_2.DEFAULT_EXPLORATION_CONST, 1.0), null, MCTS_2.DEBUG.NO);
        assertEquals(BLOCK, mcts.search(blockPosition()));
        int amafVisits = 0;
        for (ANaire<StateInfoAMAF> child : mcts.tree.getChildren()) {
            // chaque passage dans un noeud compte aussi pour AMAF, en plus des coups joués par ses frères
            assertTrue(child.getUserObject().getAMAFVisits() >= child.getUserObject().getNumberOfVisits());
            amafVisits += child.getUserObject().getAMAFVisits();
        }
        // Direct child visits cannot add up to more than the 50 iterations, so a sum above 50
        // shows the extra credit AMAF gives for sibling moves.
        assertTrue(amafVisits > 50);
    }

    @Test
    public void otherTreePoliciesFindTheBlockingMove() {
        Random rand = new Random(1024);
        search(rand, new UCB1TunedPolicy(rand));
        // A fresh Random(1024) gives each policy the same seed, independent of the draws the
        // previous search used.
        rand = new Random(1024);
        search(rand, new UCB1TunedPolicyWithDiscreteHeuristic(rand));
    }

    /**
     * Counts how many times canContinue returns true after reset; a condition that never stops
     * would make this loop run forever.
     */
    private static int countIterations(StoppingCondition stop) {
        int n = 0;
        stop.reset();
        while (stop.canContinue()) n++;
        return n;
    }

    @Test
    public void maxIterationsStopsAfterItsCount() {
        StoppingCondition stop = new StopAfterMaxIterations(3);
        assertEquals(3, countIterations(stop));
        assertEquals(3, countIterations(stop)); // reset recommence le compte
        // The test expects a limit of 0 to run 1000 iterations.
        assertEquals(1000, countIterations(new StopAfterMaxIterations(0)));
    }

    @Test
    public void timerStopsAfterItsTime() throws InterruptedException {
        StoppingCondition stop = new StopAfterTimerOut(0); // 100 ms par défaut
        stop.reset();
        assertTrue(stop.canContinue());
        // 110 ms leaves a 10 ms margin over the 100 ms limit.
        Thread.sleep(110);
        assertFalse(stop.canContinue());

        // With a limit of -1, the test expects no move to be recorded during the rollout.
        RandomPolicyTimedOut rollout = new RandomPolicyTimedOut(new Random(1), -1);
        assertEquals(0, rollout.doSimulation(blockPosition(), Player.p1), 0); // position non finie : nulle
        assertTrue(rollout.getActions().isEmpty());
    }

    @Test
    public void takeMakesTheChildTheRootAndSearchGoesOn() {
        MCTS_2<StateInfo> mcts = searchAsTTTMain();
        ANaire<StateInfo> root = mcts.tree;
        // p2 is not the player to move, so no child holds this action: take returns false and the
        // root stays the same object.
        assertFalse(mcts.take(new TTTAction(Player.p2, 0, 2)));
        assertSame(root, mcts.tree);

        assertTrue(mcts.take(BLOCK));
        assertNotSame(root, mcts.tree);
        assertEquals(BLOCK, mcts.tree.getUserObject().getAction());
        int visits = mcts.tree.getUserObject().getNumberOfVisits();
        // A null state resumes from the current root, which now holds p1's block, so the answer
        // must be a legal move for p2 and the root gains exactly the 100 new iterations.
        Action answer = mcts.search(null);
        assertEquals(visits + 100, mcts.tree.getUserObject().getNumberOfVisits());
        assertEquals(Player.p2, answer.getPlayer());
        assertTrue(mcts.tree.getUserObject().getState().getPossibleActions().contains(answer));
    }

    @Test
    public void searchWithEveryDefaultAnswers() {
        // Null random, tree policy, rollout policy and debug mode all fall back to defaults, and
        // debugMode is then the static NO.
        MCTS_2<StateInfo> mcts = new MCTS_2<>(null, new StopAfterMaxIterations(100), null, null, StateInfo.class, null);
        Action answer = mcts.search(blockPosition());
        assertEquals(MCTS_2.DEBUG.NO, MCTS_2.debugMode);
        assertTrue(blockPosition().getPossibleActions().contains(answer));
        assertEquals(100, mcts.tree.getUserObject().getNumberOfVisits());
    }

    /**
     * Preorder visit: the node first, then each child in order, which is the order in which the
     * test expects labels in the Graphviz file.
     */
    private static void preorder(ANaire<StateInfo> node, List<String> labels) {
        labels.add(node.getUserObject().toString());
        for (ANaire<StateInfo> child : node.getChildren()) preorder(child, labels);
    }

    @Test
    public void graphvizFileHoldsEveryNodeOnceWithItsEdge() throws Exception {
        MCTS_2<StateInfo> mcts = searchAsTTTMain();
        String file = new File(folder.getRoot(), "MCTS0").getPath();
        mcts.tree.toGraphviz(file);
        String gv = new String(Files.readAllBytes(new File(file + ".gv").toPath()));

        List<String> expected = new ArrayList<>();
        preorder(mcts.tree, expected);
        List<String> labels = new ArrayList<>();
        HashSet<String> ids = new HashSet<>();
        // Matches lines of the form "id [label=...]"; each id must be new, and the labels must
        // follow the preorder list.
        Matcher node = Pattern.compile("(?m)^(\\d+) \\[label=\"([^\"]*)\"").matcher(gv);
        while (node.find()) {
            assertTrue("repeated id " + node.group(1), ids.add(node.group(1)));
            labels.add(node.group(2));
        }
        assertEquals(expected, labels);

        Matcher edge = Pattern.compile("(?m)^(\\d+) -> (\\d+)$").matcher(gv);
        int edges = 0;
        while (edge.find()) {
            assertTrue(ids.contains(edge.group(1)) && ids.contains(edge.group(2)));
            edges++;
        }
        // A tree of n nodes has n-1 edges, one for each non-root node.
        assertEquals(labels.size() - 1, edges);

        ANaire<String> leaf = new ANaire<>();
        leaf.setValue("a");
        leaf.toGraphviz(file);
        // A tree with one node writes only node 1 with its label and no edge.
        assertTrue(new String(Files.readAllBytes(new File(file + ".gv").toPath())).endsWith("\n1 [label=\"a\"]\n}\n"));
        leaf.addOneChild(new ANaire<>());
        leaf.addOneChild(new ANaire<>());
        leaf.toGraphviz(file); // fils vides : identifiants 3 et 4
        assertTrue(new String(Files.readAllBytes(new File(file + ".gv").toPath()))
                .endsWith("\n1 [label=\"a\"]\n1 -> 3\n3 [shape=point];\n1 -> 4\n4 [shape=point];\n}\n"));
    }
}
