/*
 * Builds a white scoreboard panel showing two player names, their scores and an arrow marking
 * whose turn it is. The constructor creates the labels through initComponents, fills in the names,
 * sets both scores to "0" and then shows the arrow for the starting turn. Afterwards,
 * atualizaSementes rewrites both scores and moves the arrow, while atualizaSeta moves the arrow
 * alone. initComponents must run before any label is touched, because every label field stays null
 * until it does.
 */
package Views;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelPlacar extends JPanel {
    
    private JLabel player1;
    private JLabel player2;
    private JLabel score1;
    private JLabel score2;
    /**
     * Arrow labels beside player 1 and player 2; after any atualizaSeta call exactly one of them
     * is visible.
     */
    private JLabel seta1;
    private JLabel seta2;
    
    /**
     * vez picks the starting arrow: 1 means player 1, and any other value means player 2.
     */
    public PanelPlacar(int vez, String nomeJ1, String nomeJ2) {
        
        initComponents();
        
        // nomes dos jogadores, placar zerado e setinha de quem joga
        player1.setText(nomeJ1);
        score1.setText("0");
        
        player2.setText(nomeJ2);
        score2.setText("0");
        
        atualizaSeta(vez);
        
    }

    /**
     * Creates the six labels, both arrows showing "->", and arranges them with GroupLayout. Each
     * arrow is followed by a fixed 18-pixel gap and then its player's name, with the scores in a
     * column after an unrelated-component gap. Player 2's row sits 19 pixels below player 1's row.
     * score2 is given a height of 33 while the other sized labels get 24.
     */
    private void initComponents() {

        player1 = new JLabel();
        player2 = new JLabel();
        score1 = new JLabel();
        score2 = new JLabel();
        seta1 = new JLabel();
        seta2 = new JLabel();

        setBackground(new Color(255, 255, 255));

        seta1.setText("->");

        seta2.setText("->");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seta2)
                        .addGap(18, 18, 18)
                        .addComponent(player2, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seta1)
                        .addGap(18, 18, 18)
                        .addComponent(player1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(score2, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                    .addComponent(score1, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(172, Short.MAX_VALUE))
        );
        // Player 1's arrow, name and score share the top row, and the trailing container gap of at
        // least 20 absorbs extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(player1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(score1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(seta1))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(19, 19, 19)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(player2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .addComponent(seta2)))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(score2, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(20, Short.MAX_VALUE))
        );
    }
    
    /**
     * The ints become label text by string concatenation, so 7 displays as "7"; the arrow is
     * updated in the same call so scores and turn change together.
     */
    public void atualizaSementes(int score1, int score2, int vez) {
        this.score1.setText(score1 + "");
        this.score2.setText(score2 + "");

        atualizaSeta(vez);
    }
    
    /**
     * Only vez == 1 selects player 1; any other value, such as 2, 0 or -1, hides seta1 and shows
     * seta2.
     */
    public void atualizaSeta(int vez) {
        if (vez == 1) {
            seta1.setVisible(true);
            seta2.setVisible(false);
        } else {
            seta1.setVisible(false);
            seta2.setVisible(true);
        }
    }
    
}
