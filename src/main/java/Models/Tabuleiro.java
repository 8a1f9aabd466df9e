/*
 * Holds the state of a two-player sowing game: a 14-slot board of Casa objects, the two players
 * and a flag for a game in progress. It calls back to the controller when the turn changes and
 * when the game ends. Players must be made with criaJogador and the board laid again with
 * iniciarJogo before any move, since construction leaves the mancala slots null and the houses
 * without owners. executaJogada drives each move through transfereSementes, the capture check and
 * passaVez, and recebeJogada routes moves for j2's side into it. The test methods print whether
 * set move sequences give the expected counts.
 */
package Models;

import Controllers.Controlador;

public class Tabuleiro
{
    Jogador j1;
    Jogador j2;
    /**
     * Slots 0 to 5 are j1's houses, 6 its mancala, 7 to 12 j2's houses and 13 j2's mancala. The
     * counting loops, getOposta and the shift in recebeJogada all depend on this layout.
     */
    Casa[] casas;
    /**
     * These are the same objects that instanciaCasas puts back in slots 6 and 13, so their counts
     * survive a new board unless criaJogador runs again.
     */
    Casa mancala1;
    Casa mancala2;

    Controlador ctrl;

    /**
     * Set by iniciarJogo and cleared by encerrarJogo. The controller reads it on a lost connection
     * to decide whether the local player wins.
     */
    boolean jogoEmAndamento;

    public boolean getJogoEmAndamento()
    {
        return this.jogoEmAndamento;
    }

    public Tabuleiro(Controlador ctrl)
    {
        this.ctrl = ctrl;
        // This runs before any player exists, so the houses have no owner and slots 6 and 13 stay
        // null. iniciarJogo lays them anew once both players are created, before any move.
        instanciaCasas();            
    }  
    
    public Casa[] getCasas()
    {
        return casas;
    }
    
    public Jogador getJ1()
    {
        return this.j1;
    }

    public Jogador getJ2()
    {
        return this.j2;
    }
    
    /**
     * Returns null and changes nothing when the chosen house is empty. Otherwise it returns a
     * fresh 14-entry copy of the seed counts indexed by house id.
     */
    public int[] executaJogada(int posicao)
    {
        Casa casa = getCasa(posicao);
        
        if(casa.getSementes() == 0)
        {
            return null;
        }
        
        Casa ultimaCasa = transfereSementes(casa);
        boolean ehMancala = ehMancala(ultimaCasa);

        // The opponent's mancala is skipped while sowing, so a mancala landing is always the
        // mover's own and grants another move. In that case passaVez is tried only if the mover's
        // houses are now empty.
        if(ehMancala == false)
        {
            boolean roubar = verificaRoubo(ultimaCasa);//retorna true se a última casa pertence ao jogador da vez e tiver sementes pro roubo
            if(roubar)
            {
                Casa casaOposta = getOposta(ultimaCasa);
                executaRoubo(ultimaCasa, casaOposta);
            }
            passaVez();
        }
        else
        {
            Jogador jogador = getJogadorByVez(true);
            int sementes = contaSementesByPlayer(jogador);
            if(sementes == 0)
            {
                passaVez();
            }
        }
        
        j1.setPlacar(this.casas[6].getSementes());
        j2.setPlacar(this.casas[13].getSementes());
        
        // contaSementes totals both players' houses, so the end comes only when all twelve are
        // empty. The controller is told before the array is returned.
        if(contaSementes() == 0)
        {
            ctrl.trataPartidaFinalizada(1);
        }

        int disposicaoCasas[] = new int[14];
        for(Casa item: casas)
        {
            disposicaoCasas[item.getId()] = item.getSementes();
        }
        
        return disposicaoCasas;
    }
    
    public Casa getCasa(int posicao)
    {
        return this.casas[posicao];
    }
    
    public boolean ehMancala(Casa casa)
    {
        if(casa.getId() == 13 || casa.getId() == 6)
        {
            return true;
        }
        return false;
    }

    /**
     * Rests on j1's flag alone, so it assumes both players hold opposite flags. The controller's
     * criaJogador calls set them that way, and passaVez flips both together.
     */
    public Jogador getJogadorByVez(boolean daVez)
    {
        if(daVez)
        {
            if(j1.isVez())
            {
                return j1;
            }
            else
            {
                return j2;
            }
        }
        else
        {
            if(j1.isVez())
            {
                return j2;
            }
            else
            {
                return j1;
            }
        }
    }
    
    /**
     * One seed after sowing means the house was empty before the last seed fell.
     */
    private boolean verificaRoubo(Casa ultimaCasa)
    {
        Casa oposta = getOposta(ultimaCasa);
        if(ultimaCasa.getSementes() == 1 && ultimaCasa.pertence(getJogadorByVez(true)) && (oposta.getSementes()>0))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Puts the opposite house's seeds plus the capturing seed into the mover's mancala, found
     * through its idMancala. In testeRoubo, j1 lands in empty house 4 facing house 8 with 6 seeds,
     * so 7 go in and mancala 6 rises from 2 to 9.
     */
    private void executaRoubo(Casa casa, Casa oposta)
    {
        int sementes = oposta.getSementes();
        oposta.esvaziar();
        sementes++;
        casa.esvaziar();
        
        casas[casa.getId()] = casa;
        casas[oposta.getId()] = oposta;
        
        Jogador jogadorDaVez = getJogadorByVez(true);
        Casa mancala = casas[jogadorDaVez.getIdMancala()];
        mancala.addSemente(sementes);
        
        casas[mancala.getId()] = mancala;
    }
    
    /**
     * For example, 25 against 23 gives j1. Equal counts return null, which the controller reports
     * as a draw.
     */
    public Jogador getVencedor()
    {
        if(casas[6].getSementes() > casas[13].getSementes())
        {
            return j1;
        }
        else if(casas[6].getSementes() < casas[13].getSementes())
        {
            return j2;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Every house starts with the Casa default of 4 seeds. posicao is the index within its own
     * side, 0 to 5 on both, while id is the array slot. Owners are whatever j1 and j2 are at call
     * time.
     */
    private void instanciaCasas()
    {
        casas = new Casa[14];

        for(int i = 0; i<6; i++)
        {
            casas[i] = new Casa(j1, i, i);
        }
        for(int i = 7; i<13; i++)
        {
            casas[i] = new Casa(j2, i-7, i);
        }

        casas[6] = mancala1;
        casas[13] = mancala2;
    }
    
    /**
     * Skipping slots 6 and 13 leaves the twelve houses, so a fresh board gives 48.
     */
    private int contaSementes()
    {
        int sementes = 0;
        
        for(int i = 0; i<13; i++)
        {
            if(i != 6)
            {
                sementes += casas[i].getSementes();
            }
        }
        
        return sementes;
    }
    
    //Só passa a vez se o outro jogador tiver sementes em suas casas
    public void passaVez()
    {
        Jogador outroJogador = getJogadorByVez(false);
        int sementes = contaSementesByPlayer(outroJogador);
        
        if(sementes>0)
        {
            // The controller then toggles the frame's blocking.
            j1.passaVez();
            j2.passaVez();
            ctrl.passaVez();
        }
    }
    
    /**
     * Sows one seed per slot in rising id order, wrapping from 13 to 0, and returns the slot that
     * got the last seed. With j2 moving, 5 seeds from slot 4 go to 5, 7, 8, 9 and 10, passing over
     * 6, so slot 10 is returned. An empty house returns itself.
     */
    public Casa transfereSementes(Casa casa)
    {
        int id = casa.getId();
        
        while(casa.hasSementes())
        {
            id++;
            if(id == 14)//volta do começo quando chega a 14
            {
                id = 0;
            }
            if(id == getJogadorByVez(false).getIdMancala())//pula a mancala do outro player
            {
                continue;
            }

            casas[id].addSemente();
            casa.removeSemente();
        }
        
        casas[casa.getId()] = casa;
        
        return casas[id];
    }

    /**
     * Facing houses sum to 12: 0 faces 12, 2 faces 10 and 5 faces 7.
     */
    private Casa getOposta(Casa casa)
    {
        return casas[12-casa.getId()];
    }

    /**
     * Any player other than j1 is counted on slots 7 to 12.
     */
    private int contaSementesByPlayer(Jogador jogador)
    {
        int sementes = 0;

        if(jogador.equals(j1))
        {
            for(int i = 0; i < 6; i++)
            {
                sementes +=  casas[i].getSementes();
            }
            return sementes;
        }
        else
        {
            for(int i = 7; i < 13; i++)
            {
                sementes +=  casas[i].getSementes();
            }
            return sementes;
        }
    }
    
    //TESTES
    
    public void testeTransferencia()
    {
        // Prints true for each slot matching its expected count. The game must be started first
        // (iniciarJogo).
        j1.setVez(true);
        // j1 sows house 0 into houses 1 to 4 and ends on its own house 4, which holds 5, so the
        // turn passes.
        executaJogada(0);
        System.out.println("Casa 0: "+(casas[0].getSementes()==0));
        System.out.println("Casa 1: "+(casas[1].getSementes()==5));
        System.out.println("Casa 2: "+(casas[2].getSementes()==5));
        System.out.println("Casa 3: "+(casas[3].getSementes()==5));
        System.out.println("Casa 4: "+(casas[4].getSementes()==5));
        System.out.println("Casa 5: "+(casas[5].getSementes()==4));
        System.out.println("Mancala J1: "+(casas[6].getSementes()==0));
        System.out.println("Casa 7: "+(casas[7].getSementes()==4));
        System.out.println("Casa 8: "+(casas[8].getSementes()==4));
        System.out.println("Casa 9: "+(casas[9].getSementes()==4));
        System.out.println("Casa 10: "+(casas[10].getSementes()==4));
        System.out.println("Casa 11: "+(casas[11].getSementes()==4));
        System.out.println("Casa 12: "+(casas[12].getSementes()==4));
        System.out.println("Mancala J2: "+(casas[13].getSementes()==0));
        
        System.out.println("Fim da rodada 1.");

        // With j2 to move, the 5 seeds from house 4 skip mancala 6 and land in 5 and 7 to 10.
        executaJogada(4);
        System.out.println("Casa 0: "+(casas[0].getSementes()==0));
        System.out.println("Casa 1: "+(casas[1].getSementes()==5));
        System.out.println("Casa 2: "+(casas[2].getSementes()==5));
        System.out.println("Casa 3: "+(casas[3].getSementes()==5));
        System.out.println("Casa 4: "+(casas[4].getSementes()==0));
        System.out.println("Casa 5: "+(casas[5].getSementes()==5));
        System.out.println("Mancala J1: "+(casas[6].getSementes()==0));
        System.out.println("Casa 7: "+(casas[7].getSementes()==5));
        System.out.println("Casa 8: "+(casas[8].getSementes()==5));
        System.out.println("Casa 9: "+(casas[9].getSementes()==5));
        System.out.println("Casa 10: "+(casas[10].getSementes()==5));
        System.out.println("Casa 11: "+(casas[11].getSementes()==4));
        System.out.println("Casa 12: "+(casas[12].getSementes()==4));
        System.out.println("Mancala J2: "+(casas[13].getSementes()==0));
        
        System.out.println("Fim da rodada 2.");

        // j1 sows house 5 through its mancala into 7 to 10, ending on j2's side.
        executaJogada(5);
        System.out.println("Casa 0: "+(casas[0].getSementes()==0));
        System.out.println("Casa 1: "+(casas[1].getSementes()==5));
        System.out.println("Casa 2: "+(casas[2].getSementes()==5));
        System.out.println("Casa 3: "+(casas[3].getSementes()==5));
        System.out.println("Casa 4: "+(casas[4].getSementes()==0));
        System.out.println("Casa 5: "+(casas[5].getSementes()==0));
        System.out.println("Mancala J1: "+(casas[6].getSementes()==1));
        System.out.println("Casa 7: "+(casas[7].getSementes()==6));
        System.out.println("Casa 8: "+(casas[8].getSementes()==6));
        System.out.println("Casa 9: "+(casas[9].getSementes()==6));
        System.out.println("Casa 10: "+(casas[10].getSementes()==6));
        System.out.println("Casa 11: "+(casas[11].getSementes()==4));
        System.out.println("Casa 12: "+(casas[12].getSementes()==4));
        System.out.println("Mancala J2: "+(casas[13].getSementes()==0));
        
        System.out.println("Fim da rodada 3.");
    }
    
    /**
     * Needs the same setup as testeTransferencia: players created and the board laid by
     * iniciarJogo.
     */
    public void testeRoubo()
    {
        j1.setVez(true);
        // Four seeds from house 2 end in mancala 6, so j1 moves again with index 4.
        executaJogada(2);
        System.out.println("Casa 0: "+(casas[0].getSementes()==4));
        System.out.println("Casa 1: "+(casas[1].getSementes()==4));
        System.out.println("Casa 2: "+(casas[2].getSementes()==0));
        System.out.println("Casa 3: "+(casas[3].getSementes()==5));
        System.out.println("Casa 4: "+(casas[4].getSementes()==5));
        System.out.println("Casa 5: "+(casas[5].getSementes()==5));
        System.out.println("Mancala J1: "+(casas[6].getSementes()==1));
        System.out.println("Casa 7: "+(casas[7].getSementes()==4));
        System.out.println("Casa 8: "+(casas[8].getSementes()==4));
        System.out.println("Casa 9: "+(casas[9].getSementes()==4));
        System.out.println("Casa 10: "+(casas[10].getSementes()==4));
        System.out.println("Casa 11: "+(casas[11].getSementes()==4));
        System.out.println("Casa 12: "+(casas[12].getSementes()==4));
        System.out.println("Mancala J2: "+(casas[13].getSementes()==0));
        
        System.out.println("Fim da rodada 1.");

        executaJogada(4);
        System.out.println("Casa 0: "+(casas[0].getSementes()==4));
        System.out.println("Casa 1: "+(casas[1].getSementes()==4));
        System.out.println("Casa 2: "+(casas[2].getSementes()==0));
        System.out.println("Casa 3: "+(casas[3].getSementes()==5));
        System.out.println("Casa 4: "+(casas[4].getSementes()==0));
        System.out.println("Casa 5: "+(casas[5].getSementes()==6));
        System.out.println("Mancala J1: "+(casas[6].getSementes()==2));
        System.out.println("Casa 7: "+(casas[7].getSementes()==5));
        System.out.println("Casa 8: "+(casas[8].getSementes()==5));
        System.out.println("Casa 9: "+(casas[9].getSementes()==5));
        System.out.println("Casa 10: "+(casas[10].getSementes()==4));
        System.out.println("Casa 11: "+(casas[11].getSementes()==4));
        System.out.println("Casa 12: "+(casas[12].getSementes()==4));
        System.out.println("Mancala J2: "+(casas[13].getSementes()==0));
        
        System.out.println("Fim da rodada 2.");

        // j2's house 7 sows houses 8 to 12, and the turn returns to j1.
        executaJogada(7);
        System.out.println("Casa 0: "+(casas[0].getSementes()==4));
        System.out.println("Casa 1: "+(casas[1].getSementes()==4));
        System.out.println("Casa 2: "+(casas[2].getSementes()==0));
        System.out.println("Casa 3: "+(casas[3].getSementes()==5));
        System.out.println("Casa 4: "+(casas[4].getSementes()==0));
        System.out.println("Casa 5: "+(casas[5].getSementes()==6));
        System.out.println("Mancala J1: "+(casas[6].getSementes()==2));
        System.out.println("Casa 7: "+(casas[7].getSementes()==0));
        System.out.println("Casa 8: "+(casas[8].getSementes()==6));
        System.out.println("Casa 9: "+(casas[9].getSementes()==6));
        System.out.println("Casa 10: "+(casas[10].getSementes()==5));
        System.out.println("Casa 11: "+(casas[11].getSementes()==5));
        System.out.println("Casa 12: "+(casas[12].getSementes()==5));
        System.out.println("Mancala J2: "+(casas[13].getSementes()==0));
        
        System.out.println("Fim da rodada 3.");

        executaJogada(0);
        System.out.println("Casa 0: "+(casas[0].getSementes()==0));
        System.out.println("Casa 1: "+(casas[1].getSementes()==5));
        System.out.println("Casa 2: "+(casas[2].getSementes()==1));
        System.out.println("Casa 3: "+(casas[3].getSementes()==6));
        System.out.println("Casa 4: "+(casas[4].getSementes()==0));
        System.out.println("Casa 5: "+(casas[5].getSementes()==6));
        System.out.println("Mancala J1: "+(casas[6].getSementes()==9));
        System.out.println("Casa 7: "+(casas[7].getSementes()==0));
        System.out.println("Casa 8: "+(casas[8].getSementes()==0));
        System.out.println("Casa 9: "+(casas[9].getSementes()==6));
        System.out.println("Casa 10: "+(casas[10].getSementes()==5));
        System.out.println("Casa 11: "+(casas[11].getSementes()==5));
        System.out.println("Casa 12: "+(casas[12].getSementes()==5));
        System.out.println("Mancala J2: "+(casas[13].getSementes()==0));
        
        System.out.println("Fim da rodada 4.");
    }

    /**
     * Takes an index from 0 to 5 within j2's side and adds 7, so 2 becomes 9. An out-of-range
     * index, a missing j2 or a j2 without the turn gives null and no change.
     */
    public int[] recebeJogada(int posicao)
    {
        if(posicao < 0 || posicao > 5 || j2 == null || !j2.isVez())
        {
            return null;
        }
        posicao += 7;
        return executaJogada(posicao);
    }

    public void criaJogador(int player, String nome, boolean vez)
    {
        // Player 1 gets mancala 6, and any other value creates j2 with mancala 13. The mancala
        // starts at 0 instead of the Casa default of 4. Calling this again replaces that player
        // and empties its mancala; iniciarJogo then lays the houses anew for the new players.
        if(player == 1)
        {
            j1 = new Jogador();
            
            mancala1 = new Casa(j1, 6, 6);
            mancala1.setSementes(0);
            casas[6] = mancala1;

            j1.setNome(nome);
            j1.setVez(vez);
            j1.setIdMancala(6);
        }
        else
        {
            j2 = new Jogador();

            mancala2 = new Casa(j2, 13, 13);
            mancala2.setSementes(0);
            casas[13] = mancala2;

            j2.setIdMancala(13);
            j2.setNome(nome);
            j2.setVez(vez);
        }
    }

    /**
     * Lays the houses anew, with 4 seeds each, for the players that criaJogador created.
     */
    public void iniciarJogo()
    {
        instanciaCasas();
        jogoEmAndamento = true;
    }

    /**
     * Only the flag is cleared; the board and scores stay as they are.
     */
    public void encerrarJogo()
    {
        jogoEmAndamento = false;
    }
}
