package Views;

import Controllers.Controlador;

import Models.DadosInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Board window of one match, as the local player (always j1) sees it: houses 0 to 5 in the lower
 * row with mancala 6 at their end, the opponent's houses 7 to 12 in the upper row so that house i
 * faces house 12-i, and mancala 13 at the other end. Only houses 0 to 5 can be clicked.
 */
public class FramePrincipal extends JFrame
{
    private JButton[] casas;
    private JButton botaoReiniciar;
    private PanelPlacar placar;

    Controlador ctrl;

    /**
     * Set when the match is over, so that no later turn unblocks the houses.
     */
    boolean casasBloqueadas = false;

    public FramePrincipal(Controlador ctrl, DadosInterface di)
    {
        this.ctrl = ctrl;
        initComponents(di);
        changeBlockStatus();
    }

    private void initComponents(DadosInterface di)
    {
        casas = new JButton[14];
        JPanel panelCasas = new JPanel();
        placar = new PanelPlacar(di.getVez(), di.getNomeJ1(), di.getNomeJ2());
        botaoReiniciar = new JButton("Reiniciar");

        setTitle("Mancala - " + di.getNomeJ1());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        for(int i = 0; i < 14; i++)
        {
            casas[i] = new JButton((i == 6 || i == 13) ? "0" : "4");
            casas[i].setName("casa" + i);
            casas[i].setMinimumSize(new Dimension(60, 60));
            if(i < 6)
            {
                int posicao = i;
                casas[i].addActionListener(evt -> atualizaSementes(ctrl.clickCasa(posicao)));
            }
            else
            {
                casas[i].setEnabled(false);
            }
        }

        botaoReiniciar.addActionListener(evt -> ctrl.clickReiniciar());

        GroupLayout layout = new GroupLayout(panelCasas);
        panelCasas.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        GroupLayout.SequentialGroup colunas = layout.createSequentialGroup().addComponent(casas[13]);
        GroupLayout.ParallelGroup linhaJ2 = layout.createParallelGroup();
        GroupLayout.ParallelGroup linhaJ1 = layout.createParallelGroup();
        for(int i = 0; i < 6; i++)
        {
            colunas.addGroup(layout.createParallelGroup().addComponent(casas[12 - i]).addComponent(casas[i]));
            linhaJ2.addComponent(casas[12 - i]);
            linhaJ1.addComponent(casas[i]);
        }
        colunas.addComponent(casas[6]);

        layout.setHorizontalGroup(colunas);
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(casas[13], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup().addGroup(linhaJ2).addGroup(linhaJ1))
            .addComponent(casas[6], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        getContentPane().add(placar, BorderLayout.NORTH);
        getContentPane().add(panelCasas, BorderLayout.CENTER);
        getContentPane().add(botaoReiniciar, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Shows the seed counts, indexed by slot id, and the scoreboard. A null array (an empty house
     * was chosen) leaves the board as it is.
     */
    public void atualizaSementes(DadosInterface di)
    {
        int sementes[] = di.getDisposicaoSementes();
        if(sementes == null)
        {
            return;
        }

        for(int i = 0; i < 14; i++)
        {
            casas[i].setText(sementes[i] + "");
        }
        placar.atualizaSementes(sementes[6], sementes[13], di.getVez());
    }

    /**
     * Enables the local houses only while the local player holds the turn and the match is not over.
     * Controlador calls it when the turn changes on the board.
     */
    public void changeBlockStatus()
    {
        for(int i = 0; i < 6; i++)
        {
            casas[i].setEnabled(ctrl.getJogador1().isVez() && !casasBloqueadas);
        }
    }

    public void bloqueiaCasas()
    {
        casasBloqueadas = true;
        changeBlockStatus();
    }

    public void showMsg(String msg)
    {
        JOptionPane.showMessageDialog(this, msg);
    }

    public boolean respondePergunta(String pergunta)
    {
        return JOptionPane.showConfirmDialog(this, pergunta, getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * The match cannot go on: the houses and the restart are blocked.
     */
    public void finalizaJogo()
    {
        bloqueiaCasas();
        botaoReiniciar.setEnabled(false);
    }
}
